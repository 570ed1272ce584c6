/*
 * Action that broadcasts an OpenFileUrlMessage for a fixed relative browse page, query part
 * included, each time it fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class EbkBrowseAction extends BroadcastMessageAction {
    public EbkBrowseAction() {
        super(new OpenFileUrlMessage(MASTER_BROWSE_FILE));
    }
    
    public static final String MASTER_BROWSE_FILE = "html/ebk_2007_browse/index.html?target=ContentPanel";

}
