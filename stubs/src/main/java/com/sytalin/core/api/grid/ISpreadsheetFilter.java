// Stand-in for the host application: a filter of a projection's rows or columns.
package com.sytalin.core.api.grid;

import com.subx.general.core.api.region.XCoordinate;
import com.sytalin.engine.api.QMatrix;

/** Collapses row or column slices of a projection. */
public interface ISpreadsheetFilter {

    String getTooltipText();

    ISpreadsheetFilter duplicate();

    void activate(Context context);

    void deactivate(Context context);

    boolean isCollapsed(XCoordinate slice, QMatrix matrix);

    boolean isUserFilter();

    /** Where a filter is active. */
    interface Context {
        QProjection getProjection();
    }
}
