// Stand-in for the host application: the filter factories by id.
package com.sytalin.core.iapi.view.filter;

import com.subx.general.core.iapi.factory.GenericFactory;
import com.sytalin.core.api.grid.ISpreadsheetFilter;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps a factory for each registered filter id. */
public class FilterFactoryRegistry {

    private static final FilterFactoryRegistry cInstance = new FilterFactoryRegistry();

    private final Map<String, GenericFactory<?>> factories = new LinkedHashMap<>();

    public static FilterFactoryRegistry instance() {
        return cInstance;
    }

    public synchronized void register(String id, GenericFactory<?> factory) {
        factories.put(id, factory);
    }

    public synchronized void unregister(String id) {
        factories.remove(id);
    }

    /** @return a new filter for the id, or null when no factory is registered for it */
    public synchronized ISpreadsheetFilter create(String id) throws ReflectiveOperationException {
        GenericFactory<?> factory = factories.get(id);
        return factory == null ? null : (ISpreadsheetFilter) factory.newInstance();
    }

    /** @return the id whose factory makes filters of this class, or null */
    public synchronized String getId(ISpreadsheetFilter filter) {
        for (Map.Entry<String, GenericFactory<?>> entry : factories.entrySet()) {
            if (entry.getValue().getType() == filter.getClass()) {
                return entry.getKey();
            }
        }
        return null;
    }
}
