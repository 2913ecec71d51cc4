// Stand-in for the host application: a contributed action and its handler.
package com.subx.general.ui.api.actions;

import com.subx.general.ui.api.actions.context.IActionContext;

/** A contributed action; it hands the calls for a context to its handler. */
public class XAction {

    private final Object handler;

    public XAction(Object handler) {
        this.handler = handler;
    }

    public boolean isEnabled(IActionContext context) {
        return handler instanceof AbstractContextAction
                ? ((AbstractContextAction) handler).isEnabled(context)
                : ((AbstractContextInspectorAction<?>) handler).isEnabled(context);
    }

    public void perform(IActionContext context) {
        ((AbstractContextAction) handler).performAction(context, new XActionEvent());
    }

    public Object getValue(IActionContext context) {
        return ((AbstractContextInspectorAction<?>) handler).getValue(context);
    }

    @SuppressWarnings("unchecked")
    public void setValue(IActionContext context, Object value) {
        ((AbstractContextInspectorAction<Object>) handler).setValue(context, value);
    }
}
