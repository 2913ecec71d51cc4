// Stand-in for the host application: a view of a matrix, and the context of the actions on it.
package com.sytalin.core.api.view;

import com.subx.general.ui.api.actions.context.IActionContext;
import com.sytalin.core.api.grid.QFullProjection;

/** Shows one projection; as the action context it answers itself and its projection. */
public class QMatrixView implements IActionContext {

    private final QFullProjection projection;

    public QMatrixView(QFullProjection projection) {
        this.projection = projection;
    }

    public QFullProjection getProjection() {
        return projection;
    }

    @Override
    public <T> T getInterface(Class<T> type) {
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        return type.isInstance(projection) ? type.cast(projection) : null;
    }
}
