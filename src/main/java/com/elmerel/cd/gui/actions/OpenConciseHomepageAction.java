/*
 * Action that broadcasts an OpenHomepageRequest for Library.CONCISE; getInstance hands out one
 * shared instance, though the public constructor still allows more.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;

import javax.swing.Action;

public class OpenConciseHomepageAction extends BroadcastMessageAction
{
    private static final OpenConciseHomepageAction _INSTANCE = new OpenConciseHomepageAction();
    
    public OpenConciseHomepageAction()
    {
        super(new OpenHomepageRequest(Library.CONCISE));
    }
    
    public static Action getInstance()
    {
        return _INSTANCE;
    }
}
