/*
 * Context action that clears the dirty-cell record of the matrix behind the current matrix view.
 * getTarget walks from the action context to the view, its projection and its matrix, then asks
 * for the tracked-cells facet; isEnabled and performAction share that lookup.
 */
package com.sytalin.dirtycells.ui.internal;

import com.sytalin.core.api.view.QMatrixView;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.subx.general.core.api.role.SessionUtilities;
import com.subx.general.ui.api.actions.AbstractContextAction;
import com.subx.general.ui.api.actions.XActionEvent;
import com.subx.general.ui.api.actions.context.IActionContext;

public class ClearDirtyCellsAction extends AbstractContextAction {

	/**
	 * Returns null when the context has no matrix view or the matrix lacks the facet.
	 */
	protected IHasTrackedCells getTarget(IActionContext ac) {
		QMatrixView sytalinView = ac.getInterface(QMatrixView.class);
		if (sytalinView != null) {
			return sytalinView.getProjection().getMatrix().getInterface(IHasTrackedCells.class);
		} else
			return null;
	}

	@Override
	protected boolean isEnabled(IActionContext context) {
		return getTarget(context) != null && SessionUtilities.isModelerSession();
	}

	public void performAction(IActionContext actionContext, XActionEvent event) {
		IHasTrackedCells hasTrackedCells = getTarget(actionContext);
		// A null target makes the action a no-op.
		if (hasTrackedCells != null) {
			hasTrackedCells.clearDirtyCells();
		}
	}
}
