// Stand-in for the host application: the event that performs an action.
package com.subx.general.ui.api.actions;

/** The event that performs an action. */
public class XActionEvent {
}
