/*
 * Holds one tracker, starting as a SytalinDirtyStateTracker; setInstance swaps it, but each
 * HasTrackedCellsImpl keeps the tracker it read in its constructor.
 */
package com.sytalin.dirtycells.core.internal;

import com.sytalin.dirtycells.core.api.IDirtyStateTracker;

/**
 * Factory for retrieving the {@link IDirtyStateTracker} instance.
 *
 */
public class DirtyStateTrackerFactory implements IDirtyStateTracker.Factory {

    private IDirtyStateTracker instance;


    public DirtyStateTrackerFactory() {
        instance = new SytalinDirtyStateTracker();
    }

    public IDirtyStateTracker getInstance() {
        return instance;
    }

    public void setInstance(IDirtyStateTracker instance) {
        this.instance = instance;
    }
}
