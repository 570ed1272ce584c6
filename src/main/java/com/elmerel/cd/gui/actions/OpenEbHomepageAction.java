/*
 * Action that broadcasts an OpenHomepageRequest for Library.EB; getInstance hands out one shared
 * instance, though the public constructor allows others.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;

import javax.swing.Action;

public class OpenEbHomepageAction extends BroadcastMessageAction
{
    private static final OpenEbHomepageAction _INSTANCE = new OpenEbHomepageAction();
    
    public OpenEbHomepageAction()
    {
        super(new OpenHomepageRequest(Library.EB));
    }
    
    public static Action getInstance()
    {
        return _INSTANCE;
    }
}
