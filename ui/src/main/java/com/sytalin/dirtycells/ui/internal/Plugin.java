/*
 * Registers one dirty-cell renderer for grid body cells on start and unregisters it on stop.
 */
package com.sytalin.dirtycells.ui.internal;

import com.sytalin.dirtycells.ui.internal.render.DirtyCellRenderer;
import com.sytalin.render.api.grid.CellRendererExtensionManager;
import com.subx.framework.IPlugin;

public class Plugin implements IPlugin {

	/**
	 * Held in a field so stop unregisters the exact instance that start registered.
	 */
	final DirtyCellRenderer renderer = new DirtyCellRenderer();
	
	public void start() throws Exception {
		CellRendererExtensionManager.instance().registerRenderer(renderer, 80, CellRendererExtensionManager.RendererType.BODY);

	}

	public void stop() throws Exception {
		CellRendererExtensionManager.instance().unregisterRenderer(renderer);
	}

	public String getId() {
		return "com.sytalin.dirtycells.ui";
	}
}
