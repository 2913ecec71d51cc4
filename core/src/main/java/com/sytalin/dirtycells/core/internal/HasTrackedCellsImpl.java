package com.sytalin.dirtycells.core.internal;

import com.sytalin.dirtycells.core.api.IDirtyStateTracker;
import com.sytalin.dirtycells.core.api.IHasTrackedCells;
import com.sytalin.engine.api.QCategory;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.engine.api.QValue;
import com.sytalin.engine.iapi.QInternalMatrix;
import com.subx.general.core.api.change.NotifyChange;
import com.subx.general.core.api.property.XAnonymousProperty;
import com.subx.general.core.api.region.XCoordinate;
import com.subx.general.core.api.region.XRange;
import com.subx.general.core.iapi.change.ListenerChange;
import com.subx.general.core.iapi.role.CurrentSession;
import com.subx.general.core.iapi.transaction.TransactionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The main implementation of the cell dirty tracker. This class wraps a certain matrix and listens for changes to it when
 * dirty tracking is enabled.
 * All modifications in here need to consider undo as well so that the dirty state is properly restored on undo and re-established on redo.
 */
public class HasTrackedCellsImpl implements IHasTrackedCells {

    /**
     * A value that represents a cell that was declared as dirty by an external component.
     */
    public static final QValue MARKER_VALUE = QValue.cFactory.createNumberValue(Double.NaN);

	/**
	 * This property state indicates if the matrix tracks dirty state changes of the cells
	 */
	private static final XAnonymousProperty<Boolean> cTrackingProperty = XAnonymousProperty.cFactory.get(
			"sytalin.dirtycells.cellTracking", Boolean.class, true, false);

	/**
	 * This property state indicates if the matrix should visually show indicators for dirty cells.
	 */
	private static final XAnonymousProperty<Boolean> cDisplayProperty = XAnonymousProperty.cFactory.get(
			"sytalin.dirtycells.displayDirtyCells", Boolean.class, true, false);

	/**
	 * This property state indicates if the matrix has any dirty cells.
	 * NULL means the state is unknown and needs recalculation.
	 */
	private static final XAnonymousProperty<Boolean> cHasDirtyProperty = XAnonymousProperty.cFactory.get(
			"sytalin.dirtycells.hasDirtyCells", Boolean.class, true, false);
	private final QInternalMatrix matrix;

	/**
	 * A flag that denotes if tracking shall be temporarily suspended. The flag is kept per thread so that various threads can individually control
	 * the dirty state.
	 */
	private ThreadLocal<Boolean> suspended = ThreadLocal.withInitial(() -> Boolean.FALSE);

	/**
	 * Keeps the old values per thread between the notification before and after a change of input cells.
	 */
	private ThreadLocal<List<QValue>> oldValues = ThreadLocal.withInitial(ArrayList::new);

	/**
	 * The dirty cells state updater is responsible to maintain the dirty state of specific cells.
	 */
	private IDirtyStateTracker stateUpdater;

    public HasTrackedCellsImpl(QInternalMatrix matrix) {
        this.matrix = matrix;
        this.stateUpdater = IDirtyStateTracker.FACTORY.getInstance();

        // The tracking property outlives this wrapper, so listeners are reattached whenever it
        // still reads true.
        if (Boolean.TRUE.equals(matrix.get(cTrackingProperty))) {
            // Resume tracking if it was enabled before.
            beginTracking();
        }
    }

	private QMatrix.CellListener cellListener = new QMatrix.CellListenerAdapter() {
		@Override
                public void inputCellChanged(QMatrix sender, XCoordinate location, QValue oldValue, QValue newValue) {
			// The suspension flag is per thread, so only changes made on this thread are skipped.
			if (!suspended.get()) {
                updateDirtyState(location, oldValue, newValue);
			}
		}

        @Override
        public void inputCellsWillChange(QMatrix sender, Collection<? extends XRange> ranges) {
            // Consume the old values only if needed.
            if (suspended.get()) {
                return;
            }

            // The sum is taken as a long because ArrayList capacity is an int. Volumes beyond
            // Integer.MAX_VALUE are rejected.
            long size = ranges.stream().mapToLong(XRange::getVolume).sum();
            if (size > Integer.MAX_VALUE) {
                throw new RuntimeException("Range of int was overflowed for the coordinate ranges' volumes");
            }
            List<QValue> values = new ArrayList<>((int)size);

            // Values are stored in range iteration order. inputCellsChanged reads them back by
            // position, so both callbacks must see the ranges in the same order.
            for (XRange range : ranges) {
                for (XCoordinate coord: range) {
                    values.add(sender.getCell(coord).getValue());
                }
            }
            oldValues.set(values);
        }

        @Override
        public void inputCellsChanged(QMatrix sender, Collection<? extends XRange> ranges) {
            // Consume the old values only if needed.
            if (suspended.get()) {
                return;
            }

            List<QValue> old = oldValues.get();
            // The snapshot is dropped right away so it cannot be paired with a later change.
            oldValues.remove();

            // An empty snapshot means no will-change snapshot was taken on this thread, so nothing
            // is compared.
            if (!old.isEmpty()) {
                int ct = 0;
                for (XRange range : ranges) {
                    for (XCoordinate coord: range) {
                        // This cell was updated, let's inform that the dirty state might have needed to be updated.
                        // Get the original first
                        QValue oldValue = old.get(ct++);
                        // And then the new one
                        QValue newValue = matrix.getCell(coord).getValue();

                        // Cells whose value did not actually change are left alone. Example:
                        // writing 5 over 5 does not mark the cell.
                        if (!oldValue.equals(newValue)) {
                            updateDirtyState(coord, oldValue, newValue);
                        }
                    }
                }
            }
        }
    };

	private QMatrix.StructureListener structureListener = new QMatrix.StructureListenerAdapter() {

		@Override
		public void categoryDidRemove(QMatrix sender, QCategory category, int axis) {
			clearDirtyState();
		}

		@Override
		public void categoryWillRemove(QMatrix sender, QCategory category, int axis) {
			clearDirtyState();
		}

		@Override
		public void itemsDidRemove(QMatrix sender, QCategory category, int offset, int count) {
			clearDirtyState();
		}

		@Override
		public void itemsWillRemove(QMatrix sender, QCategory category, int offset, int count) {
			clearDirtyState();
		}

		@Override
		public void didReplaceCategory(QMatrix matrix, QCategory oldCategory, QCategory newCategory, boolean sameSize) {
			clearDirtyState();
		}

		@Override
		public void willReplaceCategory(QMatrix matrix, QCategory oldCategory, QCategory newCategory, boolean sameSize) {
			clearDirtyState();
		}

		private void clearDirtyState() {
			// Removals and replacements only reset the cached flag to unknown. hasDirtyCells
			// recomputes it when next asked.
			NotifyChange.post(() -> setHasDirtyCells(null));
		}

	};

	private void beginTracking() {
		// Each registration is posted together with its inverse, so adding and removing listeners
		// can be reversed as a pair.
		ListenerChange.post(() -> matrix.addCellListener(cellListener), () -> matrix.removeCellListener(cellListener));
		ListenerChange.post(() -> matrix.addListener(structureListener), () -> matrix.removeListener(structureListener));
	}

	private void endTracking() {
		ListenerChange.post(() -> matrix.removeCellListener(cellListener), () -> matrix.addCellListener(cellListener));
		ListenerChange.post(() -> matrix.removeListener(structureListener), () -> matrix.addListener(structureListener));

		// Secure the access here so that the user can override the cell dirty state no matter what the current permission is.
		CurrentSession.performInsecurely(() -> clearDirtyCells(matrix.getFullRange()));
	}

	@SuppressWarnings("javadoc")
	public void setCellTrackingEnabled(boolean enabled) {
		// Returns early when the state is unchanged, so listeners are never registered twice.
		if (enabled != isCellTrackingEnabled()) {
			matrix.set(cTrackingProperty, enabled);

			if (enabled) {
				beginTracking();
				// Enabling tracking also turns indicators on. Disabling leaves them as they are
				// but clears every mark in endTracking.
				setShowDirtyCellIndicators(true);
			} else {
				endTracking();
			}
		}
	}

	@SuppressWarnings("javadoc")
	public boolean isCellTrackingEnabled() {
		return Boolean.TRUE.equals(matrix.get(cTrackingProperty));
	}

	@SuppressWarnings("javadoc")
	public void setShowDirtyCellIndicators(boolean show) {
		if (show) {
			matrix.set(cDisplayProperty, Boolean.TRUE);
		} else {
			// Hidden is stored as null, which isShowDirtyCellIndicators reads as false.
			matrix.set(cDisplayProperty, null);
		}
	}

	public void suspendTracking() {
		// Suspensions do not nest. A single resumeTracking undoes any number of suspendTracking
		// calls.
		suspended.set(Boolean.TRUE);
	}

	public void resumeTracking() {
		// Removing the value restores the thread's initial value of false.
		suspended.remove();
	}

	@SuppressWarnings("javadoc")
	public boolean isShowDirtyCellIndicators() {
		return Boolean.TRUE.equals(matrix.get(cDisplayProperty));
	}

	public synchronized boolean isDirty(XCoordinate cellCoordinate) {
		return stateUpdater.isDirty(matrix, cellCoordinate);
	}

     public synchronized boolean markCell(XCoordinate cellCoordinate, boolean dirty) {
		int changeCount = 0;
		// While tracking is off, marking does nothing and returns false.
		if (isCellTrackingEnabled()) {
                    changeCount = CurrentSession.performInsecurely(() -> {
                        boolean isDirty = isDirty(cellCoordinate);
                        if (!isDirty && dirty) {
                            // MARKER_VALUE stands in for the original, so the cell is dirty
                            // without any real prior value.
                            return stateUpdater.updateDirtyState(matrix, cellCoordinate, MARKER_VALUE, matrix.getCell(cellCoordinate).getValue());
                        } else if (isDirty && !dirty) {
                            // MARKER_VALUE is passed as the new value. With the original-value
                            // tracker, the mark is cleared only when the stored original equals
                            // the marker.
                            return stateUpdater.updateDirtyState(matrix, cellCoordinate, matrix.getCell(cellCoordinate).getValue(), MARKER_VALUE);
                        } else {
                            // No change
                            return 0;
                        }
                    });
                    updateCount(changeCount);
                }
		return changeCount != 0;
	}

	protected synchronized void updateDirtyState(XCoordinate cellCoordinate, QValue oldValue, QValue newValue) {
		// Secure the access here so that the user can override the cell dirty state no matter what the current permission is.
		CurrentSession.performInsecurely(() -> {
			int result = stateUpdater.updateDirtyState(matrix, cellCoordinate, oldValue, newValue);
			updateCount(result);
		});
	}

	private void updateCount(int delta) {
		if (delta != 0) {
			// A positive delta proves at least one dirty cell exists. A negative one may have
			// removed the last, so the flag becomes unknown rather than false.
			Boolean newState = delta > 0 ? Boolean.TRUE : null;

			// The state reverts on undo, so it is changed within the current transaction.
			if (stateUpdater.revertsDirtyStateOnUndo()) {
				setHasDirtyCells(newState);
			} else {
				// The state does not revert on undo, let's ignore the current transaction's impact to the state.
				TransactionManager.instance().performOutsideTransaction(() -> setHasDirtyCells(newState));
			}
		}
	}

	public void clearDirtyCells() {
		clearDirtyCells(matrix.getFullRange());
		// The whole matrix was just cleared, so false is known and no rescan is needed.
		setHasDirtyCells(Boolean.FALSE);
	}

	public synchronized void clearDirtyCells(XRange range) {
		// When the matrix has no dirty cells, the clear is skipped entirely.
		if (hasDirtyCells()) {
			// Secure the access here so that the user can override the cell dirty state no matter what the current permission is.
			CurrentSession.performInsecurely(() -> {
				int count = stateUpdater.clearDirtyCells(matrix, range);
				if (count != 0) {
					// Cells outside the range may still be dirty, so the flag becomes unknown
					// rather than false.
					setHasDirtyCells(null);
				}
			});
		}
	}

	protected synchronized void setHasDirtyCells(Boolean hasDirty) {
		matrix.set(cHasDirtyProperty, hasDirty);
	}

	public synchronized boolean hasDirtyCells() {
		Boolean hasDirty = matrix.get(cHasDirtyProperty);
		// A null flag is computed by a scan once and then cached.
		if (hasDirty == null) {
			hasDirty = calculateHasDirty();
			setHasDirtyCells(hasDirty);
		}

		return hasDirty;
	}

	private Boolean calculateHasDirty() {
		// Stops at the first dirty cell. A clean matrix is scanned in full.
		for(XCoordinate coord : matrix.getFullRange()) {
			if (stateUpdater.isDirty(matrix, coord)) {
				return true;
			}
		}

		return false;
	}

}
