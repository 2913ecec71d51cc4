package com.sytalin.dirtycells.core.api;

import com.sytalin.dirtycells.core.internal.DirtyStateTrackerFactory;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.engine.api.QValue;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;

/**
 *
 * Interface for tracking and managing dirty states of matrix cells.
 *
 */
public interface IDirtyStateTracker {

    /**
     * Factory for retrieving the {@link IDirtyStateTracker} instance.
     *
     */
    public interface Factory {
        /**
         * @return the active implementation
         */
        public IDirtyStateTracker getInstance();

        /**
         * Sets the active implementation.
         *
         * @param instance an instance of the preferred tracker
         */
        public void setInstance(IDirtyStateTracker instance);
    }

    /**
     * The factory to use to get the active instance of the {@link IDirtyStateTracker}
     */
    public final Factory FACTORY = new DirtyStateTrackerFactory();

    /**
     * Checks whether the cell at the provided coordinates is dirty.
     *
     * @param matrix to query for the cell's state
     * @param cellCoordinate The coordinates of the cell
     * @return true if the cell is dirty, otherwise false
     */
    public boolean isDirty(QMatrix matrix, XCoordinate cellCoordinate);


    /**
     * Updates the dirty state of a cell based on a change in its value.
     *
     * @param matrix for the cell
     * @param cellCoordinate The coordinates of the cell
     * @param oldValue The previous value of the cell
     * @param newValue The new value of the cell
     * @return delta of the dirty state
     */
    public int updateDirtyState(QMatrix matrix, XCoordinate cellCoordinate, QValue oldValue, QValue newValue);


    /**
     * Clears the dirty state from a range of cells.
     *
     * @param matrix for the cells
     * @param range The range of cells to clear
     * @return the number of cell marks that were cleared
     */
    public int clearDirtyCells(QMatrix matrix, XRange range);

    /**
     * States if the state is stored in persistent memory and thus requires an explicit change to be undo-able.
     *
     * @return true when undo will revert dirty state, otherwise false
     */
    public boolean revertsDirtyStateOnUndo();
}
