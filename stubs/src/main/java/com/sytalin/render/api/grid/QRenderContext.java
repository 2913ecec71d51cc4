// Stand-in for the host application: the rest of a painter chain.
package com.sytalin.render.api.grid;

import java.awt.Graphics;
import java.awt.Rectangle;

/** The rest of the painter chain. */
public interface QRenderContext<C> {

    void paintContents(Graphics g, Rectangle r, C context);
}
