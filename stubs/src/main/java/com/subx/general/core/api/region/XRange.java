// Stand-in for the host application: a block of cells.
package com.subx.general.core.api.region;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The cells between a first and a last index in each dimension, both included. */
public class XRange implements Iterable<XCoordinate> {

    final int[] from;
    final int[] to;

    XRange(int[] from, int[] to) {
        this.from = from;
        this.to = to;
    }

    public long getVolume() {
        long volume = 1;
        for (int d = 0; d < from.length; d++) {
            volume *= Math.max(0, to[d] - from[d] + 1);
        }
        return volume;
    }

    /** Iterates the cells with the last dimension running fastest. */
    @Override
    public Iterator<XCoordinate> iterator() {
        return new Iterator<XCoordinate>() {
            private int[] next = getVolume() == 0 ? null : from.clone();

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public XCoordinate next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                XCoordinate current = new XCoordinate(next);
                int d = next.length - 1;
                while (d >= 0 && next[d] == to[d]) {
                    next[d] = from[d];
                    d--;
                }
                if (d < 0) {
                    next = null;
                } else {
                    next[d]++;
                }
                return current;
            }
        };
    }

    /** A range that can be narrowed. */
    public static class Mutable extends XRange {

        /** The whole of a matrix with the given number of items in each dimension. */
        public Mutable(int... sizes) {
            super(new int[sizes.length], sizes.clone());
            for (int d = 0; d < sizes.length; d++) {
                to[d]--;
            }
        }

        /** Narrows each dimension that the coordinate specifies to that one index. */
        public void setWhereSpecified(XCoordinate coordinate) {
            for (int d = 0; d < from.length; d++) {
                int value = coordinate.values[d];
                if (value != Integer.MIN_VALUE) {
                    from[d] = value;
                    to[d] = value;
                }
            }
        }
    }
}
