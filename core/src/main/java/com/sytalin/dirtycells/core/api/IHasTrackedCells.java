package com.sytalin.dirtycells.core.api;

import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;

/**
 *
 * Interface for managing dirty states of spreadsheet cells.
 *
 * <p>
 * This interface defines methods for tracking and managing dirty cells in a spreadsheet. It provides functionality to enable or disable
 * cell tracking, display dirty cell indicators, and query or modify the dirty state of individual cells or ranges.
 *
 */

public interface IHasTrackedCells {

    /**
     * Enables or disables tracking of dirty cells when their values change.
     *
     * @param enable {@code true} to enable cell tracking, {@code false} to disable it
     */
    public void setCellTrackingEnabled(boolean enable);

    /**
     * Suspend tracking of dirty cells even if cell tracking is enabled.
     */
    public void suspendTracking();

    /**
     * Resume tracking of dirty cells if cell tracking is enabled.
     */
    public void resumeTracking();

    /**
     * Checks if tracking of dirty cells is enabled.
     *
     * @return {@code true} if tracking is enabled, {@code false} otherwise
     */
    public boolean isCellTrackingEnabled();

    /**
     * Enables or disables the display of dirty cell indicators.
     *
     * @param show {@code true} to show dirty cell indicators, {@code false} to hide them
     */
    public void setShowDirtyCellIndicators(boolean show);

    /**
     * Checks if dirty cell indicators are displayed.
     *
     * @return {@code true} if dirty cell indicators are displayed, {@code false} otherwise
     */
    public boolean isShowDirtyCellIndicators();

    /**
     * Checks whether a specific cell is marked as dirty.
     *
     * @param cellCoordinate The coordinates of the cell to check
     * @return {@code true} if the cell is dirty, {@code false} otherwise
     */
    public boolean isDirty(XCoordinate cellCoordinate);

    /**
     * Checks if there are any dirty cells in the spreadsheet.
     *
     * @return {@code true} if there are dirty cells, {@code false} otherwise
     */
    public boolean hasDirtyCells();

    /**
     * Clears the dirty state from all cells in the spreadsheet.
     */
    public void clearDirtyCells();

    /**
     * Clears the dirty state from a specific range of cells.
     *
     * @param range The range of cells to clear
     */
    public void clearDirtyCells(XRange range);

    /**
     * Marks a specific cell as dirty or clear it's dirty state.
     *
     * @param cellCoordinate The coordinates of the cell to mark
     * @param isDirty true, if the cell shall be marked dirty, otherwise false
     * @return returns true when the dirty state of the cell was affected, otherwise returns false
     */
    public boolean markCell(XCoordinate cellCoordinate, boolean isDirty);
}
