/*
 * Boolean inspector action that adds or removes the dirty-cell filter on the current full
 * projection for one axis. setup reads that axis once from the contribution configuration.
 * getValue reports whether a filter for the axis is present, and setValue adds or removes it
 * through DirtyCellFilter. The action is enabled only when the projection allows filtering and its
 * matrix has tracking switched on.
 */
package com.sytalin.dirtycells.ui.internal.filter;

import com.sytalin.core.api.grid.QFullProjection;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.dirtycells.core.iapi.DirtyCellFilter;
import com.subx.general.core.iapi.config.ConfigurationException;
import com.subx.general.ui.api.actions.AbstractContextInspectorAction;
import com.subx.general.ui.api.actions.XAction;
import com.subx.general.ui.api.actions.context.IActionContext;

import java.util.Map;
import java.util.Optional;

public class ToggleFilterAction extends AbstractContextInspectorAction<Boolean> {
	private final static String cAxisProperty = "row-axis";

	/**
	 * Stays false unless setup finds row-axis set; it picks which axis's filter is read, added or
	 * removed.
	 */
	private boolean onRows;

	@Override
	public void setup(XAction action, Map<String, Object> contributionConfig) throws ConfigurationException {
		super.setup(action, contributionConfig);
		Object axis = contributionConfig.get(cAxisProperty);
		// Only a value whose string form equals "true", ignoring case, selects rows; a missing key
		// or any other value such as "yes" leaves onRows false.
		onRows = axis != null && "true".equalsIgnoreCase(axis.toString());
	}

	@Override
	public Boolean getValue(IActionContext context) {
		QFullProjection projection = context.getInterface(QFullProjection.class);
		// With no projection in the context this reports false.
		return projection != null && getDirtyFilter(projection).isPresent();
	}

	@Override
	public void setValue(IActionContext context, Boolean object) {
		QFullProjection projection = context.getInterface(QFullProjection.class);
		if (projection == null) {
			return;
		}
		
		// A null value is treated like false and removes the filter.
		if (object != null && object.booleanValue()) {
			DirtyCellFilter.addDirtyFilter(projection, onRows);
		
		} else {
			DirtyCellFilter.removeDirtyFilter(projection, onRows);
		}
	}

	private Optional<DirtyCellFilter> getDirtyFilter(QFullProjection projection) {
		return DirtyCellFilter.getDirtyFilter(projection, onRows);
	}

	@Override
	protected boolean isEnabled(IActionContext context) {
		QFullProjection projection = context.getInterface(QFullProjection.class);
		// Filtering needs a projection that allows filters and a matrix with the tracked-cells facet
		// and tracking switched on.
		if (projection != null && projection.canFilter()) {
			IHasTrackedCells hasTrackedCells = projection.getMatrix().getInterface(IHasTrackedCells.class);
			return hasTrackedCells != null && hasTrackedCells.isCellTrackingEnabled();
		}

		return false;
	}
}
