// Stand-in for the host application: adapts an object to further interfaces.
package com.subx.general.core.api.adaptable;

import java.util.Set;

/** Adapts an object to the interfaces it lists for it. */
public interface IAdapter {

    Set<Class<?>> getAllInterfaces(Object object);

    <T> T adapt(Object object, Class<T> clazz);
}
