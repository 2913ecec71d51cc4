// Stand-in for the host application: a posted listener change (no undo history is kept).
package com.subx.general.core.iapi.change;

/** A listener change with its inverse; only the change is run when it is posted. */
public class ListenerChange {

    public static void post(Runnable doIt, Runnable undo) {
        doIt.run();
    }
}
