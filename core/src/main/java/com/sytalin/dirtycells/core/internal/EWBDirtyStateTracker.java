/*
 * Marks a cell dirty with a per-cell Boolean flag instead of keeping its original value, so a
 * flagged cell stays flagged until it is cleared. updateDirtyState can only raise the flag, and
 * clearDirtyCells removes flags in one batched write. revertsDirtyStateOnUndo returns false, so
 * HasTrackedCellsImpl updates its has-dirty summary outside the current transaction.
 */
package com.sytalin.dirtycells.core.internal;

import com.sytalin.dirtycells.core.api.IDirtyStateTracker;
import com.sytalin.engine.api.QCell;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.engine.api.QValue;
import com.subx.general.core.api.change.ValueChange;
import com.subx.general.core.api.property.XAnonymousProperty;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;

import java.util.Collections;

/**
 *
 * This class implements {@link IDirtyStateTracker} and uses boolean flags stored per cell to determine dirty state of cells.
 */
public class EWBDirtyStateTracker implements IDirtyStateTracker {

        // This property is used as a per cell dirty flag.
        private static final XAnonymousProperty<Boolean> cDirtyStateProperty = XAnonymousProperty.cFactory.get(
        "com.idbs.ss.core.dirtycells.CELL_IS_DIRTY", Boolean.class, false, false);

        @Override
        public boolean isDirty(QMatrix matrix, XCoordinate cellCoordinate) {
                return Boolean.TRUE.equals(matrix.getCellProperty(matrix.getCell(cellCoordinate), cDirtyStateProperty));
        }

        @Override
        public int updateDirtyState(QMatrix matrix, XCoordinate cellCoordinate, QValue oldValue, QValue newValue) {
                int changeCount = 0;
                QCell cell = matrix.getCell(cellCoordinate);
                boolean isDirty = Boolean.TRUE.equals(matrix.getCellProperty(cell, cDirtyStateProperty));
                // A cell is flagged only when it is still clean and both the old and new values
                // are non-empty, so filling an empty cell or emptying one leaves it clean. The
                // result is 1 when the flag is set and 0 otherwise; it is never negative.
                if (!isDirty && !oldValue.isEmpty() && !newValue.isEmpty()) {
                        ValueChange.post(Boolean.TRUE, Boolean.TRUE, v -> matrix.setCellProperty(cell, cDirtyStateProperty, v));
                        changeCount++;
                }
                return changeCount;
        }

        @Override
        public int clearDirtyCells(QMatrix matrix, XRange range) {
                int[] count = { 0 };
                // The count is kept inside the batched setter, so the result is the number of
                // flags actually removed. It is a one-element array so the lambda can change it.
                matrix.setCellProperties(Collections.singletonList(range), cDirtyStateProperty, setter -> {
                        for (XCoordinate c : range) {
                                if (isDirty(matrix, c)) {
                                        setter.set(c, cDirtyStateProperty, null);
                                        count[0]++;
                                }
                        }
                });
                return count[0];
        }

        @Override
        public boolean revertsDirtyStateOnUndo() {
                return false;
        }

}
