// Stand-in for the host application: the location of a cell or a slice.
package com.subx.general.core.api.region;

import java.util.Arrays;

/**
 * One index a dimension, the item's index in that dimension's category; {@link Integer#MIN_VALUE}
 * marks a dimension that a slice leaves unspecified.
 */
public final class XCoordinate {

    final int[] values;

    public XCoordinate(int... values) {
        this.values = values.clone();
    }

    public int getDimensionValue(int dimension) {
        return values[dimension];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof XCoordinate && Arrays.equals(values, ((XCoordinate) other).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
