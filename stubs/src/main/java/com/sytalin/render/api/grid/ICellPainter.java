// Stand-in for the host application: paints a cell.
package com.sytalin.render.api.grid;

import java.awt.Graphics;
import java.awt.Rectangle;

/** Paints a cell, handed the rest of the chain as next. */
public interface ICellPainter<C> {

    void paintContents(Graphics g, Rectangle r, C context, QRenderContext<C> next);

    ICellPainter<C> copy();
}
