// Stand-in for the host application: a plain action handler.
package com.subx.general.ui.api.actions;

import com.subx.general.ui.api.actions.context.IActionContext;

/** The handler of a plain action. */
public abstract class AbstractContextAction {

    protected abstract boolean isEnabled(IActionContext context);

    public abstract void performAction(IActionContext context, XActionEvent event);
}
