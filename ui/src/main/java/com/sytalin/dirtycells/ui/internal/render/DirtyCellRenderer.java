package com.sytalin.dirtycells.ui.internal.render;

import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.render.api.grid.ICellPainter;
import com.sytalin.render.api.grid.ICellRenderer;
import com.sytalin.render.api.grid.QRenderContext;
import com.sytalin.render.api.grid.QTableCellContext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Adds markers to dirty cells after the rest of the renderer chain has painted the cell.
 */
public class DirtyCellRenderer implements ICellRenderer<QTableCellContext> {

	// Magic numbers used in order to get the specific look
	private static final int TRIANGLE_HALF_WIDTH = 3;
	private static final int TRIANGLE_HEIGHT = 3;

	@Override
	public void paintContents(Graphics g, Rectangle r, QTableCellContext cellContext, QRenderContext<QTableCellContext> next) {
		// The chain paints first so the markers end up drawn over the cell content.
		next.paintContents(g, r, cellContext);
		
		QMatrix matrix = cellContext.getMatrix();
		IHasTrackedCells manager = matrix.getInterface(IHasTrackedCells.class);
		// When the matrix lacks the facet or indicators are switched off, the cell keeps only the
		// chained painting.
		if (manager == null || !manager.isShowDirtyCellIndicators()) {
			return;
		}
		
		boolean isDirtyCell = manager.isDirty(cellContext.getLocation()); 
		
		if (isDirtyCell) {
			
			// Draws on a copy so colour changes do not reach later painters. The finally block
			// disposes the copy even if drawing throws.
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setColor(Color.WHITE);
				// Draw the 'solid white line' in the top of the cell.
				g2.drawLine((int) r.getX(), (int) r.getY(), (int) (r.getX() + r.getWidth()), (int) r.getY());

				// Draw the Dirty Cell indicator in top.
				Polygon p = new Polygon();
				// A downward triangle on the top edge. For a cell at y with x 0 and width 100, the
				// centre is 50 and the points are (47,y), (50,y+3), (53,y).
				p.addPoint((int) (r.getCenterX() - TRIANGLE_HALF_WIDTH), (int) r.getY());
				p.addPoint((int) (r.getCenterX()), (int) (r.getY() + TRIANGLE_HEIGHT));
				p.addPoint((int) (r.getCenterX() + TRIANGLE_HALF_WIDTH), (int) r.getY());
				g2.fillPolygon(p);
				
				g2.setColor(Color.magenta);
				// Draw the magenta line in the bottom of the cell.
				g2.drawLine((int) r.getX(), (int) (r.getY()+r.getHeight()), (int) (r.getX() + r.getWidth()), (int) (r.getY()+r.getHeight()));

				// Draw the Dirty Cell indicator in bottom.
				p = new Polygon();
				// The mirror image on the bottom edge, pointing up into the cell.
				p.addPoint((int) (r.getCenterX() - TRIANGLE_HALF_WIDTH), (int) (r.getY()+r.getHeight()));
				p.addPoint((int) (r.getCenterX()), (int) (r.getY()+r.getHeight() - TRIANGLE_HEIGHT));
				p.addPoint((int) (r.getCenterX() + TRIANGLE_HALF_WIDTH), (int) (r.getY()+r.getHeight()));
				g2.fillPolygon(p);
			} finally {
				g2.dispose();
			}
		}
	}

	@Override
	public ICellPainter<QTableCellContext> copy() {
		// The renderer holds no per-instance state, so it returns itself instead of a new copy.
		return this;
	}

}
