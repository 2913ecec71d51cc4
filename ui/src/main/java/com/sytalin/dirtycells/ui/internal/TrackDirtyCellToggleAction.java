/*
 * Boolean inspector action that reads and sets whether dirty-cell tracking is on for the matrix
 * behind the current matrix view. getTarget finds the tracked-cells facet through view, projection
 * and matrix. getValue reads the flag and setValue writes it, and isEnabled also requires a
 * modeler session.
 */
package com.sytalin.dirtycells.ui.internal;

import com.sytalin.core.api.view.QMatrixView;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.subx.general.core.api.role.SessionUtilities;
import com.subx.general.ui.api.actions.AbstractContextInspectorAction;
import com.subx.general.ui.api.actions.context.IActionContext;

public class TrackDirtyCellToggleAction extends AbstractContextInspectorAction<Boolean> {

	protected IHasTrackedCells getTarget(IActionContext ac) {
		QMatrixView sytalinView = ac.getInterface(QMatrixView.class);
		if (sytalinView != null) {
			return sytalinView.getProjection().getMatrix().getInterface(IHasTrackedCells.class);
		} else
			return null;
	}

	@Override
	public Boolean getValue(IActionContext context) {
		IHasTrackedCells hasTrackedCells = getTarget(context);
		// With no view or no facet the toggle reads as off, never null.
		return hasTrackedCells == null ? false : hasTrackedCells.isCellTrackingEnabled();
	}

	@Override
	public void setValue(IActionContext context, Boolean object) {
		IHasTrackedCells hasTrackedCells = getTarget(context);
		// Without a target the new value is dropped.
		if (hasTrackedCells != null)
			hasTrackedCells.setCellTrackingEnabled(object);
	}

	@Override
	protected boolean isEnabled(IActionContext context) {
		return getTarget(context) != null && SessionUtilities.isModelerSession();
	}
}
