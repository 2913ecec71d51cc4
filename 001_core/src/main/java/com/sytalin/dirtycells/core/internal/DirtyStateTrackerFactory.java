package com.sytalin.dirtycells.core.internal;

import com.sytalin.dirtycells.core.api.IDirtyStateTracker;

/**
 * Factory for retrieving the {@link IDirtyStateTracker} instance.
 *
 */
public class DirtyStateTrackerFactory implements IDirtyStateTracker.Factory {

    private IDirtyStateTracker sInstance;


    /**
     * New factories start with the original-value tracker.
     */
    public DirtyStateTrackerFactory() {
        sInstance = new SytalinDirtyStateTracker();
    }

    public IDirtyStateTracker getInstance() {
        return sInstance;
    }

    /**
     * HasTrackedCellsImpl reads the instance once, in its constructor, so a swap affects only
     * wrappers created afterwards.
     */
    public void setInstance(IDirtyStateTracker instance) {
        sInstance = instance;
    }
}
