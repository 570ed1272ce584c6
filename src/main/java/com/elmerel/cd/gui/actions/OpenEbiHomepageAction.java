/*
 * Action that broadcasts an OpenHomepageRequest for Library.EBI; getInstance hands out one shared
 * instance, though the public constructor allows others.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;

import javax.swing.Action;

public class OpenEbiHomepageAction extends BroadcastMessageAction
{
    private static final OpenEbiHomepageAction _INSTANCE = new OpenEbiHomepageAction();
    
    public OpenEbiHomepageAction()
    {
        super(new OpenHomepageRequest(Library.EBI));
    }
    
    public static Action getInstance()
    {
        return _INSTANCE;
    }
}
