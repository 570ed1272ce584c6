/*
 * Action that broadcasts an OpenHomepageRequest for Library.EBK; getInstance hands out one shared
 * instance, though the public constructor allows others.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;

import javax.swing.Action;

public class OpenEbkHomepageAction extends BroadcastMessageAction
{
    private static final OpenEbkHomepageAction _INSTANCE = new OpenEbkHomepageAction();
    
    public OpenEbkHomepageAction()
    {
        super(new OpenHomepageRequest(Library.EBK));
    }
    
    public static Action getInstance()
    {
        return _INSTANCE;
    }
}
