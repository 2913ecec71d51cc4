// Stand-in for the host application: what an action acts on.
package com.subx.general.ui.api.actions.context;

/** What an action acts on, answered by interface. */
public interface IActionContext {

    <T> T getInterface(Class<T> type);
}
