// Stand-in for the host application: a registered cell painter.
package com.sytalin.render.api.grid;

/** A cell painter that plug-ins register. */
public interface ICellRenderer<C> extends ICellPainter<C> {
}
