package com.sytalin.dirtycells.core.iapi;

import com.sytalin.core.api.grid.ISpreadsheetFilter;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.api.grid.QProjection;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QMatrix;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;
import com.subx.general.core.api.xml.AbstractXMLable;
import com.subx.general.core.api.xml.InvalidTagException;
import com.subx.general.core.api.xml.XMLTag;
import com.subx.general.core.api.xml.XMLTagFactory;

import java.util.List;
import java.util.Optional;

/**
 * A filter that collapses row or column slices that have no dirty state marked.
 */
public class DirtyCellFilter extends AbstractXMLable implements ISpreadsheetFilter {

    // if true consider the cells in a row else consider the cells in a column
    private boolean onRows;

    private IHasTrackedCells source;
    private QProjection projection;

    /**
     * @return the {@link DirtyCellFilter} in this projection for the cells in a row or in a column.
     */
    public static Optional<DirtyCellFilter> getDirtyFilter(QFullProjection projection, boolean onRows) {
        // Only the first matching filter is returned. addDirtyFilter keeps at most one per axis,
        // so normally there is one for rows and one for columns.
        return projection.getFilters().stream()
                .filter(DirtyCellFilter.class::isInstance)
                .map(DirtyCellFilter.class::cast)
                .filter(f -> onRows == f.isOnRows())
                .findAny();
    }

    /**
     * Add a dirty filter only if it was not already present.
     */
    public static void addDirtyFilter(QFullProjection projection, boolean onRows) {
        // Checking first keeps repeated calls from stacking duplicate filters on the same axis.
        Optional<DirtyCellFilter> dirtyFilter = getDirtyFilter(projection, onRows);
        if (!dirtyFilter.isPresent()) {
            projection.addFilter(new DirtyCellFilter(onRows));
        }
    }

    /** Removes the {@link DirtyCellFilter} from the projection */
    public static void removeDirtyFilter(QFullProjection projection, boolean onRows) {
        getDirtyFilter(projection, onRows).ifPresent(projection::removeFilter);
    }

    /**
     * Filters on rows
     */
    public DirtyCellFilter() {
        // Defaults to rows. A stored filter-on-rows tag can switch it to columns after
        // construction.
        this(true);
    }

    /** Filter on either rows or columns */
    public DirtyCellFilter(boolean onRows) {
        this.onRows = onRows;
    }

    /** @return if true consider the cells in a row else consider the cells in a column */
    public boolean isOnRows() {
        return onRows;
    }

    public String getTooltipText() {
        return null;
    }

    /**
     * Only the axis choice is copied. The copy has no source or projection until activate binds
     * them.
     */
    public ISpreadsheetFilter duplicate() {
        return new DirtyCellFilter(onRows);
    }

    public void activate(Context context) {
        projection = context.getProjection();
        source = projection.getMatrix().getInterface(IHasTrackedCells.class);
    }

    public void deactivate(Context context) {
        projection = null;
        source = null;
    }

    public boolean isCollapsed(XCoordinate slice, QMatrix table) {
        // Before activate or after deactivate there is no source, so nothing is collapsed.
        if (source != null) {
            if (shouldIgnore(slice, table)) {
                return false;
            }

            // The first dirty cell keeps the slice visible. A slice with no dirty cells costs a
            // full scan of its volume.
            XRange range = calculateSliceCoordinates(slice, table);
            // check if the range has any dirty cells, if not, the slice is collapsed
            for (XCoordinate coord: range) {
                if (source.isDirty(coord)) {
                    return false;
                }
            }
            // no dirty cells found in the given slice
            return true;
        }
        return false;
    }

    private boolean shouldIgnore(XCoordinate slice, QMatrix table) {
        // Check if the current coordinate slice shall be ignored because it includes a coordinate in a categories of the axis we filter by.
        // This implies for example that if we filter a slice at coordinate [Jan, -1] and there is a category at the first axis that has
        // a "Jan" item, the filter shall not be applied.
        // This leads to a scenario when coordinate slice [most specific item, 0] is shown where there are no dirty cells even
        // when there are dirty cells in [-1, 0] that is the higher level aggregation item.
        List<? extends QCategory> categories = onRows ? projection.getRowAxis().getCategories() : projection.getColumnAxis().getCategories();
        // A slice is never collapsed if one of its dimensions holds Integer.MIN_VALUE and that
        // dimension's category is on the filtered axis.
        for (int ct = 0; ct < table.getArity(); ct++) {
            if (slice.getDimensionValue(ct) == Integer.MIN_VALUE && categories.contains(table.getCategoryAt(ct))) {
                // this slice is a row at -1 when we are filtering rows, so it is never collapsed.
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from the whole matrix and narrows only the dimensions the slice specifies. The rest
     * stay full.
     */
    protected XRange calculateSliceCoordinates(XCoordinate slice, QMatrix table) {
        XRange.Mutable ret = table.getFullRange();
        ret.setWhereSpecified(slice);
        return ret;
    }

    public boolean isUserFilter() {
        return false;
    }

    private static final XMLTag sOnRowsTag = XMLTagFactory.createBooleanTag("filter-on-rows");

    public List<XMLTag> getXMLTags() {
        List<XMLTag> tags = super.getXMLTags();
        tags.add(sOnRowsTag);
        return tags;
    }

    public Object getXMLTagValue(XMLTag tag) throws InvalidTagException {
        // The tag is compared by identity, which works because getXMLTags hands out this same
        // static instance.
        if (tag == sOnRowsTag) {
            return onRows;
        }
        return super.getXMLTagValue(tag);
    }

    public void setXMLTagValue(XMLTag tag, Object value) throws InvalidTagException {
        if (tag == sOnRowsTag) {
            // The value must be a non-null Boolean. A null fails on unboxing.
            onRows = (Boolean) value;
        } else {
            super.setXMLTagValue(tag, value);
        }
    }
}
