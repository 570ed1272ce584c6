/*
 * Action that broadcasts a NavigationMessage, for BACK by default; the BACK constant is the shared
 * instance.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.NavigationMessage;
import com.elmerel.cd.model.NavigationType;

public class GoBackAction extends BroadcastMessageAction
{
    public static final GoBackAction BACK = new GoBackAction(NavigationType.BACK);

    public GoBackAction()
    {
        super(new NavigationMessage(NavigationType.BACK));
    }

    /**
     * Protected so that subclasses can send a different NavigationType.
     */
    protected GoBackAction(NavigationType navigationType)
    {
        super(new NavigationMessage(navigationType));
    }
}
