// Stand-in for the host application: a posted notification (no undo history is kept).
package com.subx.general.core.api.change;

/** A notification, run when it is posted. */
public class NotifyChange {

    public static void post(Runnable notification) {
        notification.run();
    }
}
