/*
 * Drives the dirty-cell plug-ins the way the host would, using the host stubs. Each test starts a
 * plug-in host with the session flag set to true. It then builds a 3 by 3 matrix of Month by
 * Product, with a view whose projection puts months on rows and products on columns, and gets the
 * tracked-cells facet from the matrix. Actions are looked up by id and run with the view as their
 * context, and edits go through the matrix so its cell listeners see them. Rendering is checked by
 * painting into an image and reading pixel colours.
 */
package com.sytalin.dirtycells.ui.internal;

import com.subx.framework.PluginHost;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.iapi.role.CurrentSession;
import com.subx.general.ui.api.actions.XAction;
import com.subx.general.ui.api.actions.context.IActionContext;
import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.core.api.view.QMatrixView;
import com.sytalin.core.iapi.view.filter.FilterFactoryRegistry;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.dirtycells.core.iapi.DirtyCellFilter;
import com.sytalin.dirtycells.ui.internal.render.DirtyCellRenderer;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.iapi.QInternalMatrix;
import com.sytalin.render.api.grid.CellRendererExtensionManager;
import com.sytalin.render.api.grid.QTableCellContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import static com.sytalin.render.api.grid.CellRendererExtensionManager.RendererType.BODY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The plug-ins' actions and renderer, as the host loads and calls them. */
public class DirtyCellsUiTest {

	/**
	 * Common prefix of the action ids, so action("trackDirtyCells") looks up this prefix followed
	 * by "trackDirtyCells".
	 */
	private static final String cActions = "com.sytalin.dirtycells.ui.";
	/**
	 * Marks a dimension left unspecified in a visible slice, because QFullProjection.visibleSlices
	 * writes Integer.MIN_VALUE for each dimension not on the axis; the Feb row is therefore (1,
	 * cAll).
	 */
	private static final int cAll = Integer.MIN_VALUE;

	private PluginHost host;
	private QCategory month;
	private QCategory product;
	private QInternalMatrix matrix;
	private QMatrixView view;
	private IHasTrackedCells cells;

	@Before
	public void setUp() throws Exception {
		host = PluginHost.start();
		CurrentSession.open(true);
		month = new QCategory("Month", "Jan", "Feb", "Mar");
		product = new QCategory("Product", "Apples", "Pears", "Plums");
		matrix = new QInternalMatrix(month, product);
		view = new QMatrixView(new QFullProjection(matrix, List.of(month), List.of(product), true));
		// QInternalMatrix.getInterface asks the AdapterManager for this facet, and the tests read
		// the marks that actions and edits leave through it.
		cells = matrix.getInterface(IHasTrackedCells.class);
	}

	@After
	public void tearDown() throws Exception {
		// The filter registry and the renderer manager are singletons, so stopping the host keeps
		// one test's registrations out of the next.
		host.stop();
		CurrentSession.open(false);
	}

	private XAction action(String name) {
		return host.getAction(cActions + name);
	}

	/**
	 * The parameters shadow the category fields and are item indices, so edit(2, 1) writes 5 to
	 * Mar/Pears; setValue then tells the cell listeners the old and the new value.
	 */
	private void edit(int month, int product) {
		matrix.setValue(new XCoordinate(month, product), QValue.cFactory.createNumberValue(5));
	}

	@Test
	public void pluginsRegisterTheFilterAndTheRendererUntilStopped() throws Exception {
		assertTrue(FilterFactoryRegistry.instance().create("DirtyStateFilter") instanceof DirtyCellFilter);
		// getRenderers sorts by priority, highest first, so the dirty-cell renderer is expected to
		// rank first among the body renderers.
		assertTrue(CellRendererExtensionManager.instance().getRenderers(BODY).get(0) instanceof DirtyCellRenderer);
		host.stop();
		// create gives null once no factory is registered for the id.
		assertNull(FilterFactoryRegistry.instance().create("DirtyStateFilter"));
		assertTrue(CellRendererExtensionManager.instance().getRenderers(BODY).isEmpty());
	}

	@Test
	public void trackToggleNeedsAModelerSessionAndAView() {
		XAction track = action("trackDirtyCells");
		// This context answers no interface, so the action finds neither a view nor a projection.
		IActionContext noView = new IActionContext() {
			public <T> T getInterface(Class<T> type) {
				return null;
			}
		};
		assertFalse(track.isEnabled(noView));
		assertEquals(false, track.getValue(noView));
		// With the session flag false, the action is expected to stay disabled and to read false
		// even with a real view.
		CurrentSession.open(false);
		assertFalse(track.isEnabled(view));
		assertEquals(false, track.getValue(view));

		CurrentSession.open(true);
		assertTrue(track.isEnabled(view));
		track.setValue(view, true);
		assertEquals(true, track.getValue(view));
		assertTrue(cells.isShowDirtyCellIndicators());
		edit(0, 0);
		assertTrue(cells.isDirty(new XCoordinate(0, 0)));
		// Turning tracking off is expected to drop every existing mark as well, not only to stop
		// new ones.
		track.setValue(view, false);
		assertFalse(cells.isCellTrackingEnabled());
		assertFalse(cells.isDirty(new XCoordinate(0, 0)));
		assertFalse(cells.hasDirtyCells());
	}

	@Test
	public void clearActionClearsEveryMark() {
		action("trackDirtyCells").setValue(view, true);
		edit(0, 0);
		edit(2, 1);
		action("clearDirtyCells").perform(view);
		assertFalse(cells.isDirty(new XCoordinate(0, 0)));
		assertFalse(cells.isDirty(new XCoordinate(2, 1)));
		assertFalse(cells.hasDirtyCells());
	}

	/** A matrix that offers no interfaces, so it lacks the tracked-cells facet. */
	private QInternalMatrix untracked() {
		// Returning null from getInterface hides the facet. The anonymous matrix shares the
		// category objects of the main matrix, so its range is also 3 by 3.
		return new QInternalMatrix(month, product) {
			public <T> T getInterface(Class<T> type) {
				return null;
			}
		};
	}

	/**
	 * A new TYPE_INT_RGB image starts black. The cell rectangle covers only rows 0 to 19, so row
	 * 20 stays black unless a renderer paints outside the cell.
	 */
	private BufferedImage paint(QInternalMatrix matrix, int month, int product) {
		BufferedImage image = new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The body renderers wrap the host painter, which fills the cell light grey and draws the
		// value in black with its baseline at y 14 (20 minus 6).
		CellRendererExtensionManager.instance().paint(g, new Rectangle(0, 0, 40, 20), new QTableCellContext(matrix, new XCoordinate(month, product)));
		g.dispose();
		return image;
	}

	@Test
	public void rendererMarksOnlyDirtyCellsWhileIndicatorsShow() {
		action("trackDirtyCells").setValue(view, true);
		edit(1, 1);
		BufferedImage dirty = paint(matrix, 1, 1);
		// A dirty cell is expected to show white at the top and magenta below the cell, where a
		// clean cell shows the host's grey and the untouched black.
		assertEquals(Color.WHITE.getRGB(), dirty.getRGB(2, 0));
		assertEquals(Color.MAGENTA.getRGB(), dirty.getRGB(2, 20));
		BufferedImage clean = paint(matrix, 0, 1);
		assertEquals(Color.LIGHT_GRAY.getRGB(), clean.getRGB(2, 0));
		assertEquals(Color.BLACK.getRGB(), clean.getRGB(2, 20));

		// With indicators hidden, even a dirty cell paints as the host paints it, as does a matrix
		// that lacks the facet.
		cells.setShowDirtyCellIndicators(false);
		assertEquals(Color.LIGHT_GRAY.getRGB(), paint(matrix, 1, 1).getRGB(2, 0));
		assertEquals(Color.LIGHT_GRAY.getRGB(), paint(untracked(), 1, 1).getRGB(2, 0));
	}

	@Test
	public void filterActionsToggleOneFilterOnTheirAxis() {
		XAction rows = action("filterDirtyRows");
		XAction columns = action("filterDirtyColumns");
		QFullProjection projection = view.getProjection();
		assertFalse(rows.isEnabled(view));
		action("trackDirtyCells").setValue(view, true);
		assertTrue(rows.isEnabled(view));
		assertFalse(rows.isEnabled(new QMatrixView(new QFullProjection(matrix, List.of(month), List.of(product), false))));
		assertFalse(rows.isEnabled(new QMatrixView(new QFullProjection(untracked(), List.of(month), List.of(product), true))));

		edit(1, 2);
		// Setting the row filter on twice must still leave a single row filter, which is why the
		// total with the column filter is 2.
		rows.setValue(view, true);
		rows.setValue(view, true);
		columns.setValue(view, true);
		assertEquals(2, projection.getFilters().size());
		assertEquals(true, rows.getValue(view));
		// Only Feb (month 1) and Plums (product 2) hold a dirty cell after edit(1, 2), so the
		// filters collapse the other two of each three slices.
		assertEquals(List.of(new XCoordinate(1, cAll)), projection.getVisibleRows());
		assertEquals(List.of(new XCoordinate(cAll, 2)), projection.getVisibleColumns());

		// Turning the row filter off removes only that filter, so all three month rows show again
		// while the column filter stays on.
		rows.setValue(view, false);
		assertEquals(false, rows.getValue(view));
		assertEquals(true, columns.getValue(view));
		assertEquals(3, projection.getVisibleRows().size());
	}
}
