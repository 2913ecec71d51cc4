/*
 * Checks the dirty-cell filter on a projection whose rows are the months and whose columns are the
 * products. The first test checks that a filter added for one axis is still there, on that axis
 * only, after the projection's filters are written and read back as XML and after the projection
 * is copied. The second checks that the filter collapses a slice only while it is added to the
 * projection. Each test starts its own host and builds a two-by-two matrix with cell tracking
 * switched on.
 */
package com.sytalin.dirtycells.core.iapi;

import com.subx.framework.PluginHost;
import com.subx.general.core.api.region.XCoordinate;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.iapi.QInternalMatrix;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dirty-cell filter on a projection. */
public class DirtyCellFilterTest {

    /**
     * Marks a dimension that a slice leaves open, so (0, cAll) is the Jan row and (cAll, 0) is the
     * Apples column.
     */
    private static final int cAll = Integer.MIN_VALUE;

    private PluginHost host;
    private QInternalMatrix matrix;
    private QFullProjection projection;

    @Before
    public void setUp() throws Exception {
        host = PluginHost.start();
        QCategory month = new QCategory("Month", "Jan", "Feb");
        QCategory product = new QCategory("Product", "Apples", "Pears");
        matrix = new QInternalMatrix(month, product);
        projection = new QFullProjection(matrix, List.of(month), List.of(product), true);
        matrix.getInterface(IHasTrackedCells.class).setCellTrackingEnabled(true);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void filterKeepsItsAxisThroughXmlAndCopy() throws Exception {
        DirtyCellFilter.addDirtyFilter(projection, false);
        // Built with no row or column categories, so all it gets from the written projection is
        // its filters.
        QFullProjection read = new QFullProjection(matrix, List.of(), List.of(), true);
        read.readFilters(projection.writeFilters());
        for (QFullProjection kept : List.of(read, projection.copy())) {
            assertTrue(DirtyCellFilter.getDirtyFilter(kept, false).isPresent());
            assertFalse(DirtyCellFilter.getDirtyFilter(kept, true).isPresent());
        }
    }

    @Test
    public void onlyAnActiveFilterCollapsesAndNeverASliceOpenOnItsAxis() {
        DirtyCellFilter filter = new DirtyCellFilter(true);
        assertFalse(filter.isCollapsed(new XCoordinate(0, cAll), matrix));
        projection.addFilter(filter);
        // No cell has been edited, so the Jan row holds no dirty cells, and the test expects the
        // active filter to collapse it.
        assertTrue(filter.isCollapsed(new XCoordinate(0, cAll), matrix));
        assertFalse(filter.isCollapsed(new XCoordinate(cAll, 0), matrix));
        projection.removeFilter(filter);
        assertFalse(filter.isCollapsed(new XCoordinate(0, cAll), matrix));
    }
}
