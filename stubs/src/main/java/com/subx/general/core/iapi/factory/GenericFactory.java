// Stand-in for the host application: makes instances of a class.
package com.subx.general.core.iapi.factory;

/** Makes instances of a class with its no-argument constructor. */
public class GenericFactory<T> {

    private final Class<T> type;

    private GenericFactory(Class<T> type) {
        this.type = type;
    }

    public static <T> GenericFactory<T> create(Class<T> type) {
        return new GenericFactory<>(type);
    }

    public Class<T> getType() {
        return type;
    }

    public T newInstance() throws ReflectiveOperationException {
        return type.getDeclaredConstructor().newInstance();
    }
}
