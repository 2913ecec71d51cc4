// Stand-in for the host application: questions about the current session.
package com.subx.general.core.api.role;

import com.subx.general.core.iapi.role.CurrentSession;

/** Questions about the current session. */
public class SessionUtilities {

    public static boolean isModelerSession() {
        return CurrentSession.isModeler();
    }
}
