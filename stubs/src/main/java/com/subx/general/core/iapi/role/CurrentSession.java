// Stand-in for the host application: the session the host opened (no permissions are kept).
package com.subx.general.core.iapi.role;

import com.subx.general.core.api.operation.VoidOperation;

import java.util.function.Supplier;

/** The current session: its role, and operations run regardless of permissions. */
public class CurrentSession {

    private static volatile boolean sModeler;

    /** Opens a session, as a modeler or not. */
    public static void open(boolean modeler) {
        sModeler = modeler;
    }

    public static boolean isModeler() {
        return sModeler;
    }

    public static void performInsecurely(VoidOperation operation) {
        operation.perform();
    }

    public static <T> T performInsecurely(Supplier<T> operation) {
        return operation.get();
    }
}
