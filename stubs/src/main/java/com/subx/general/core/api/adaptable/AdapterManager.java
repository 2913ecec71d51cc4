// Stand-in for the host application: the adapters that the loaded plug-ins declare.
package com.subx.general.core.api.adaptable;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the registered adapters, each for the type it adapts. */
public class AdapterManager {

    private static final AdapterManager cInstance = new AdapterManager();

    private final Map<IAdapter, Class<?>> adapters = new LinkedHashMap<>();

    public static AdapterManager instance() {
        return cInstance;
    }

    public synchronized void register(Class<?> type, IAdapter adapter) {
        adapters.put(adapter, type);
    }

    public synchronized void unregister(IAdapter adapter) {
        adapters.remove(adapter);
    }

    /** @return the first adapter's answer for an adapted type of the object that offers clazz, or null */
    public synchronized <T> T adapt(Object object, Class<T> clazz) {
        for (Map.Entry<IAdapter, Class<?>> entry : adapters.entrySet()) {
            IAdapter adapter = entry.getKey();
            if (entry.getValue().isInstance(object) && adapter.getAllInterfaces(object).contains(clazz)) {
                return adapter.adapt(object, clazz);
            }
        }
        return null;
    }
}
