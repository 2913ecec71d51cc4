/*
 * Runs the dirty-cell plug-ins the way a host would. It builds a four-month by three-product
 * matrix seeded with 10 × month + product and switches tracking on through a contributed action.
 * After a few edits it prints the grid with its marks, then switches the row filter on through a
 * second action and prints the rows left visible. It then paints every cell to a PNG through the
 * renderer chain, clears the marks through a third action and stops the host. Each action is
 * looked up from the host by its id and applied to a view over the matrix.
 */
package com.sytalin.dirtycells.example;

import com.subx.framework.PluginHost;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;
import com.subx.general.core.iapi.role.CurrentSession;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.api.view.QMatrixView;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.iapi.QInternalMatrix;
import com.sytalin.render.api.grid.CellRendererExtensionManager;
import com.sytalin.render.api.grid.QTableCellContext;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

/**
 * Does the host's part: loads the two plug-ins, edits a tracked matrix through the contributed
 * actions, prints the dirty cells and the filtered rows, and paints the grid to a PNG file.
 */
public class Example {

    /**
     * Prefix of the action ids; each lookup appends the short name, as in
     * com.sytalin.dirtycells.ui.trackDirtyCells.
     */
    private static final String cActions = "com.sytalin.dirtycells.ui.";
    /**
     * Size in pixels of each painted cell, without the 4-pixel gap that paint leaves around it.
     */
    private static final int cWidth = 70;
    private static final int cHeight = 22;

    public static void main(String[] args) throws Exception {
        PluginHost host = PluginHost.start();
        CurrentSession.open(true);

        QCategory month = new QCategory("Month", "Jan", "Feb", "Mar", "Apr");
        QCategory product = new QCategory("Product", "Apples", "Pears", "Plums");
        QInternalMatrix matrix = new QInternalMatrix(month, product);
        for (XCoordinate cell : matrix.getFullRange()) {
            matrix.setValue(cell, number(10 * cell.getDimensionValue(0) + cell.getDimensionValue(1)));
        }
        QMatrixView view = new QMatrixView(new QFullProjection(matrix, List.of(month), List.of(product), true));
        IHasTrackedCells cells = matrix.getInterface(IHasTrackedCells.class);

        // Switched on before the edits below, so that those edits are tracked; the next line reads
        // the setting back through the matrix's interface.
        host.getAction(cActions + "trackDirtyCells").setValue(view, true);
        System.out.println("Tracking on: " + cells.isCellTrackingEnabled());

        // Jan/Pears was seeded with 10 × 0 + 1 = 1, so this is a real change of value.
        matrix.setValue(new XCoordinate(0, 1), number(42));
        System.out.println("Edited Jan/Pears to 42");
        XRange.Mutable march = matrix.getFullRange();
        // Integer.MIN_VALUE leaves the product dimension open, so the range is the whole Mar row,
        // which holds 20, 21 and 22 before the fill.
        march.setWhereSpecified(new XCoordinate(2, Integer.MIN_VALUE));
        matrix.fill(march, number(21));
        System.out.println("Filled the Mar row with 21 (Mar/Pears held 21 already)");
        printGrid(matrix, cells);
        System.out.println("Has dirty cells: " + cells.hasDirtyCells());

        host.getAction(cActions + "filterDirtyRows").setValue(view, true);
        System.out.print("Row filter on, visible rows:");
        // Each visible row is a month slice, and its dimension-0 index picks the month's name.
        for (XCoordinate row : view.getProjection().getVisibleRows()) {
            System.out.print(" " + month.getItems().get(row.getDimensionValue(0)));
        }
        System.out.println();

        // The first argument, if given, names the image file; otherwise a file with the default
        // name is written in the working directory.
        File png = new File(args.length > 0 ? args[0] : "dirty-cells.png");
        paint(matrix, png);
        System.out.println("Painted the grid to " + png);

        // Cleared only after painting, so the image is taken while the marks are still set.
        host.getAction(cActions + "clearDirtyCells").perform(view);
        System.out.println("Cleared, has dirty cells: " + cells.hasDirtyCells());
        host.stop();
        System.out.println("Plug-ins stopped");
    }

    private static QValue number(double value) {
        return QValue.cFactory.createNumberValue(value);
    }

    /** Prints the values, a star after each dirty cell. */
    private static void printGrid(QInternalMatrix matrix, IHasTrackedCells cells) {
        // Dimension 1 holds the products and gives the printed columns; dimension 0, the months,
        // gives the printed rows.
        List<String> products = matrix.getCategoryAt(1).getItems();
        System.out.printf("%-6s", matrix.getCategoryAt(0).getName());
        products.forEach(p -> System.out.printf("%8s", p));
        System.out.println();
        for (int m = 0; m < matrix.getCategoryAt(0).getItems().size(); m++) {
            System.out.printf("%-6s", matrix.getCategoryAt(0).getItems().get(m));
            for (int p = 0; p < products.size(); p++) {
                XCoordinate cell = new XCoordinate(m, p);
                // The star or blank after each value keeps the columns aligned, since %8s pads
                // each entry to eight characters.
                System.out.printf("%8s", matrix.getCell(cell).getValue() + (cells.isDirty(cell) ? "*" : " "));
            }
            System.out.println();
        }
    }

    /** Paints every cell through the host's renderer chain, a gap between the cells. */
    private static void paint(QInternalMatrix matrix, File png) throws Exception {
        int rows = matrix.getCategoryAt(0).getItems().size();
        int columns = matrix.getCategoryAt(1).getItems().size();
        // Every cell takes its size plus a 4-pixel gap, with one more gap at the right and bottom
        // edges: 3 products × 74 + 4 = 226 pixels wide and 4 months × 26 + 4 = 108 pixels high.
        BufferedImage image = new BufferedImage(columns * (cWidth + 4) + 4, rows * (cHeight + 4) + 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        // The whole image is filled first, so the gaps between the cells show dark gray.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (XCoordinate cell : matrix.getFullRange()) {
            // The product index sets x and the month index sets y, so Feb/Plums (1, 2) starts at x
            // = 4 + 2 × 74 = 152 and y = 4 + 1 × 26 = 30.
            Rectangle r = new Rectangle(4 + cell.getDimensionValue(1) * (cWidth + 4), 4 + cell.getDimensionValue(0) * (cHeight + 4), cWidth, cHeight);
            CellRendererExtensionManager.instance().paint(g, r, new QTableCellContext(matrix, cell));
        }
        // Releases the graphics context before the image is written out.
        g.dispose();
        ImageIO.write(image, "png", png);
    }
}
