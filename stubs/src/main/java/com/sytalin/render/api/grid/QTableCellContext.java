// Stand-in for the host application: the cell being painted.
package com.sytalin.render.api.grid;

import com.subx.general.core.api.region.XCoordinate;
import com.sytalin.engine.api.QMatrix;

/** A cell of a matrix being painted. */
public class QTableCellContext {

    private final QMatrix matrix;
    private final XCoordinate location;

    public QTableCellContext(QMatrix matrix, XCoordinate location) {
        this.matrix = matrix;
        this.location = location;
    }

    public QMatrix getMatrix() {
        return matrix;
    }

    public XCoordinate getLocation() {
        return location;
    }
}
