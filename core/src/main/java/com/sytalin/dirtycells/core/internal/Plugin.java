/*
 * Registers DirtyCellFilter under the id DirtyStateFilter when the plugin starts, through a
 * generic factory for that class, and removes the registration when it stops.
 */
package com.sytalin.dirtycells.core.internal;

import com.sytalin.core.iapi.view.filter.FilterFactoryRegistry;
import com.sytalin.dirtycells.core.iapi.DirtyCellFilter;
import com.subx.framework.IPlugin;
import com.subx.general.core.iapi.factory.GenericFactory;

/**
 * Runtime plugin class of the dirty cells feature.
 */
public class Plugin implements IPlugin {

    private static final String cFilterId = "DirtyStateFilter";

    public void start() throws Exception {
        FilterFactoryRegistry.instance().register(cFilterId, GenericFactory.create(DirtyCellFilter.class));
    }

    public void stop() throws Exception {
        // This must use the same id as start so the unregister matches the registration.
        FilterFactoryRegistry.instance().unregister(cFilterId);
    }

    public String getId() {
        return "com.sytalin.dirtycells.core";
    }

}
