/*
 * A single shared action that, when fired, broadcasts the shared AddBookmarkRequest.INSTANCE
 * message through its base class.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.AddBookmarkRequest;

public class AddBookmarkAction extends BroadcastMessageAction
{
    
    private AddBookmarkAction()
    {
        super(AddBookmarkRequest.INSTANCE);
    }
    
    public static final AddBookmarkAction INSTANCE = new AddBookmarkAction();
    
}
