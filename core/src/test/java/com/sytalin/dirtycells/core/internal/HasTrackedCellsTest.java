/*
 * Checks the tracked-cell interface of a three-by-three matrix of months and products, reached
 * through matrix.getInterface once the host is started. The tests cover which edits mark a cell
 * under each of the two dirty-state trackers the factory can hold. They also check that suspending
 * tracking affects only the calling thread, that marking by hand needs tracking on, and that
 * clearing a range or removing items drops marks. The tracker is swapped through a shared factory,
 * so tearDown puts the default back after each test.
 */
package com.sytalin.dirtycells.core.internal;

import com.subx.framework.PluginHost;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;
import com.sytalin.dirtycells.core.api.IDirtyStateTracker;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.iapi.QInternalMatrix;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tracking of a matrix's cells, reached as the host reaches it. */
public class HasTrackedCellsTest {

    private PluginHost host;
    private QCategory month;
    private QInternalMatrix matrix;

    @Before
    public void setUp() throws Exception {
        host = PluginHost.start();
        month = new QCategory("Month", "Jan", "Feb", "Mar");
        matrix = new QInternalMatrix(month, new QCategory("Product", "Apples", "Pears", "Plums"));
        // Seeds each cell with 10 × month + product, so row 1 (Feb) holds 10, 11 and 12 and
        // Jan/Apples holds 0; the assertions below depend on these values.
        for (XCoordinate cell : matrix.getFullRange()) {
            matrix.setValue(cell, number(10 * cell.getDimensionValue(0) + cell.getDimensionValue(1)));
        }
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
        // Puts back the tracker that the tests which never set one expect. Without it, a test that
        // swapped in another tracker would leave it in the shared factory for the next test.
        IDirtyStateTracker.FACTORY.setInstance(new SytalinDirtyStateTracker());
    }

    /**
     * Looked up on every call because clearingARangeLeavesTheMarksOutsideItWithEitherTracker
     * replaces the matrix field, and the interface must come from the current matrix.
     */
    private IHasTrackedCells cells() {
        return matrix.getInterface(IHasTrackedCells.class);
    }

    private static QValue number(double value) {
        return QValue.cFactory.createNumberValue(value);
    }

    private boolean isDirty(int month, int product) {
        return cells().isDirty(new XCoordinate(month, product));
    }

    private XRange row(int month) {
        XRange.Mutable range = matrix.getFullRange();
        // Integer.MIN_VALUE leaves the product dimension open, so the range is every product of
        // the one month.
        range.setWhereSpecified(new XCoordinate(month, Integer.MIN_VALUE));
        return range;
    }

    @Test
    public void editsMarkCellsWithTheOriginalValueTracker() {
        cells().setCellTrackingEnabled(true);
        matrix.setValue(new XCoordinate(0, 0), number(5));
        assertTrue(isDirty(0, 0));
        assertTrue(cells().hasDirtyCells());
        // 0 is the value seeded at Jan/Apples, so the test expects this tracker to drop the mark
        // once the cell holds its starting value again.
        matrix.setValue(new XCoordinate(0, 0), number(0));
        assertFalse(isDirty(0, 0));
        assertFalse(cells().hasDirtyCells());

        // Feb/Pears already holds 11, so only Apples (10) and Plums (12) change value and are
        // expected to be marked.
        matrix.fill(row(1), number(11));
        assertTrue(isDirty(1, 0));
        assertFalse(isDirty(1, 1));
        assertTrue(isDirty(1, 2));
        assertTrue(cells().hasDirtyCells());
    }

    @Test
    public void flagTrackerMarksEditsBetweenValuesAndKeepsTheMark() {
        IDirtyStateTracker.FACTORY.setInstance(new EWBDirtyStateTracker());
        // Emptied before tracking starts, so the next edit goes from no value to a value, which
        // this tracker is expected not to mark.
        matrix.setValue(new XCoordinate(2, 2), QValue.cEmpty);
        cells().setCellTrackingEnabled(true);
        matrix.setValue(new XCoordinate(2, 2), number(7));
        assertFalse(isDirty(2, 2));
        matrix.setValue(new XCoordinate(0, 0), number(5));
        // Unlike the other tracker, this one keeps the mark after 0 → 5 → 0 brings the cell back
        // to its seeded value.
        matrix.setValue(new XCoordinate(0, 0), number(0));
        assertTrue(isDirty(0, 0));
    }

    @Test
    public void suspendedTrackingLeavesNoMarkFromThisThread() throws Exception {
        cells().setCellTrackingEnabled(true);
        cells().suspendTracking();
        matrix.setValue(new XCoordinate(0, 0), number(5));
        matrix.fill(row(1), number(1));
        // The edit from another thread is expected to be marked, because suspension holds only for
        // the thread that called suspendTracking.
        Thread other = new Thread(() -> matrix.setValue(new XCoordinate(2, 0), number(5)));
        other.start();
        other.join();
        cells().resumeTracking();
        assertFalse(isDirty(0, 0));
        assertFalse(isDirty(1, 0));
        assertTrue(isDirty(2, 0));

        // After resumeTracking, edits made on this thread are marked again.
        matrix.setValue(new XCoordinate(0, 1), number(5));
        assertTrue(isDirty(0, 1));
    }

    @Test
    public void markCellMarksAndUnmarksOnlyWhileTracking() {
        // With tracking off, markCell answers false and leaves no mark.
        assertFalse(cells().markCell(new XCoordinate(0, 0), true));
        assertFalse(isDirty(0, 0));
        cells().setCellTrackingEnabled(true);
        assertTrue(cells().markCell(new XCoordinate(0, 0), true));
        assertTrue(isDirty(0, 0));
        // Unmarking also answers true while tracking is on.
        assertTrue(cells().markCell(new XCoordinate(0, 0), false));
        assertFalse(isDirty(0, 0));
    }

    @Test
    public void clearingARangeLeavesTheMarksOutsideItWithEitherTracker() {
        for (IDirtyStateTracker tracker : List.of(new SytalinDirtyStateTracker(), new EWBDirtyStateTracker())) {
            IDirtyStateTracker.FACTORY.setInstance(tracker);
            // A fresh one-dimensional matrix over the months for each tracker, so marks left by
            // the previous pass cannot carry over.
            matrix = new QInternalMatrix(month);
            // Each cell gets a value before tracking starts, so the edits below go from one value
            // to another; the flag tracker does not mark an edit from no value.
            matrix.setValue(new XCoordinate(0), number(1));
            matrix.setValue(new XCoordinate(1), number(1));
            cells().setCellTrackingEnabled(true);
            matrix.setValue(new XCoordinate(0), number(5));
            matrix.setValue(new XCoordinate(1), number(6));
            XRange.Mutable first = matrix.getFullRange();
            // Narrowed to Jan alone, so the clear must leave the Feb mark in place.
            first.setWhereSpecified(new XCoordinate(0));
            cells().clearDirtyCells(first);
            assertFalse(cells().isDirty(new XCoordinate(0)));
            assertTrue(cells().isDirty(new XCoordinate(1)));
            assertTrue(cells().hasDirtyCells());
        }
    }

    @Test
    public void removingTheDirtyItemsLeavesNoDirtyCells() {
        cells().setCellTrackingEnabled(true);
        matrix.setValue(new XCoordinate(1, 0), number(5));
        assertTrue(cells().hasDirtyCells());
        // Removes the month item at index 1, Feb, whose row holds the only dirty cell.
        matrix.removeItems(month, 1, 1);
        assertFalse(cells().hasDirtyCells());
    }
}
