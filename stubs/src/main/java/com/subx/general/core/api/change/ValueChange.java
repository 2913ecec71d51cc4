// Stand-in for the host application: a posted value change (no undo history is kept).
package com.subx.general.core.api.change;

import java.util.function.Consumer;

/** A change of a value, applied when it is posted. */
public class ValueChange {

    public static <T> void post(T oldValue, T newValue, Consumer<T> setter) {
        setter.accept(newValue);
    }
}
