/*
 * Action that broadcasts an OpenFileUrlMessage for a fixed relative browse page whenever it fires;
 * the query part stays inside the string handed to the message.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class BrowseEbBrowsesAction extends BroadcastMessageAction {
    public BrowseEbBrowsesAction() {
        super(new OpenFileUrlMessage(MASTER_BROWSE_FILE));
    }
    
    public static final String MASTER_BROWSE_FILE = "html/eb_2007_browse/index.html?target=ContentPanel";

}
