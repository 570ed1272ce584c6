/*
 * Action that broadcasts a NavigationMessage, for FORWARD by default; the FORWARD constant is the
 * shared instance.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.NavigationMessage;
import com.elmerel.cd.model.NavigationType;

public class GoForwardAction extends BroadcastMessageAction
{
    public static final GoForwardAction FORWARD = new GoForwardAction(NavigationType.FORWARD);

    public GoForwardAction()
    {
        super(new NavigationMessage(NavigationType.FORWARD));
    }

    /**
     * Protected so that subclasses can send a different NavigationType.
     */
    protected GoForwardAction(NavigationType navigationType)
    {
        super(new NavigationMessage(navigationType));
    }
}
