// Stand-in for the host application: a named property of a matrix or a cell.
package com.subx.general.core.api.property;

import java.util.HashMap;
import java.util.Map;

/** A property known by its name; the same name gives the same property. */
public final class XAnonymousProperty<T> {

    public static final Factory cFactory = new Factory();

    private XAnonymousProperty() {
    }

    /** Hands out the properties by name. */
    public static final class Factory {

        private final Map<String, XAnonymousProperty<?>> properties = new HashMap<>();

        @SuppressWarnings("unchecked")
        public synchronized <T> XAnonymousProperty<T> get(String name, Class<T> type, boolean persistent, boolean copied) {
            return (XAnonymousProperty<T>) properties.computeIfAbsent(name, n -> new XAnonymousProperty<>());
        }
    }
}
