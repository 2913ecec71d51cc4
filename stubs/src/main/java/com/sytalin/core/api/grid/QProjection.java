// Stand-in for the host application: a matrix laid out on rows and columns.
package com.sytalin.core.api.grid;

import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QMatrix;

import java.util.List;

/** A matrix with its categories placed on the row and the column axis. */
public interface QProjection {

    QMatrix getMatrix();

    Axis getRowAxis();

    Axis getColumnAxis();

    /** The categories placed on one axis. */
    interface Axis {
        List<? extends QCategory> getCategories();
    }
}
