// Stand-in for the host application: the handler of an action that shows and sets a value.
package com.subx.general.ui.api.actions;

import com.subx.general.core.iapi.config.ConfigurationException;
import com.subx.general.ui.api.actions.context.IActionContext;

import java.util.Map;

/** The handler of an action that shows a value, such as a check box. */
public abstract class AbstractContextInspectorAction<T> {

    public abstract T getValue(IActionContext context);

    public abstract void setValue(IActionContext context, T value);

    protected abstract boolean isEnabled(IActionContext context);

    /** Called once with the action and its contribution settings. */
    public void setup(XAction action, Map<String, Object> contributionConfig) throws ConfigurationException {
    }
}
