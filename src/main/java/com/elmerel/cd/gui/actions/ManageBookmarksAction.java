/*
 * Single shared action that broadcasts ManageBookmarksRequest.INSTANCE each time it fires; the
 * private constructor prevents other instances.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.ManageBookmarksRequest;

public class ManageBookmarksAction extends BroadcastMessageAction
{
    
    private ManageBookmarksAction()
    {
        super( ManageBookmarksRequest.INSTANCE );
    }
    
    public static final ManageBookmarksAction INSTANCE = new ManageBookmarksAction();
}
