package com.sytalin.dirtycells.core.internal;

import com.sytalin.dirtycells.core.api.IDirtyStateTracker;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.engine.api.QValue;
import com.subx.general.core.api.property.XAnonymousProperty;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;

import java.util.Collections;
import java.util.Objects;

/**
 *
 * This class implements {@link IDirtyStateTracker} and defines dirty state management integrated with undo functionality.
 * It stores the original value under {@link #cOriginalValueProperty} so that original values are cleared when undo
 * retracts the change that modified some cell based on which it was originally marked as dirty.
 *
 */
public class SytalinDirtyStateTracker implements IDirtyStateTracker {

    /**
     * Stores the original cell value that is keyed in under this property.
     */
    private static final XAnonymousProperty<QValue> cOriginalValueProperty = XAnonymousProperty.cFactory.get(
            "sytalin.dirtycells.originalValue", QValue.class, true, false);


    @Override
    public boolean isDirty(QMatrix matrix, XCoordinate coord) {
        // A cell is dirty exactly when an original value is stored for it.
        return matrix.getCellProperty(matrix.getCell(coord), cOriginalValueProperty) != null;
    }


    @Override
    public int updateDirtyState(QMatrix matrix, XCoordinate cellCoordinate, QValue oldValue, QValue newValue) {
        int changeCount = 0;
        // Read original.
        QCell cell = matrix.getCell(cellCoordinate);
        QValue value = matrix.getCellProperty(cell, cOriginalValueProperty);
        // The cell returned to its stored original, so the mark is removed. Example: original 5,
        // typed 7, stores 5 with +1. Typed 9, no change and 0. Typed 5, cleared with -1.
        if (Objects.equals(value, newValue)) {
            // clear the original value; hereby we are undoing the dirty state introduced by an earlier user change
            matrix.setCellProperty(cell,  cOriginalValueProperty, null);
            changeCount--;
        } else if (value == null || HasTrackedCellsImpl.MARKER_VALUE.equals(value)) {
            // Create new original in property.
            matrix.setCellProperty(cell, cOriginalValueProperty, oldValue);
            changeCount++;
        }

        return changeCount;
    }


    @Override
    public int clearDirtyCells(QMatrix matrix, XRange range) {
        int[] count = { 0 };
        // All clears go through one batched property update over the given range. The return value
        // counts the cells that held an original.
        matrix.setCellProperties(Collections.singletonList(range), cOriginalValueProperty, setter -> {
            for (XCoordinate c : range) {
                if (isDirty(matrix, c)) {
                    setter.set(c, cOriginalValueProperty, null);
                    count[0]++;
                }
            }
        });

        return count[0];
    }


    @Override
    public boolean revertsDirtyStateOnUndo() {
        // The original values change inside the current transaction, so undo restores them.
        return true;
    }
}
