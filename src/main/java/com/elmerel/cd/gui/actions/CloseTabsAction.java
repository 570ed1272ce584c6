/*
 * Single shared action that broadcasts one CloseOthersTabMessage, built once and reused each time
 * it fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.CloseOthersTabMessage;

public class CloseTabsAction extends BroadcastMessageAction {
    private CloseTabsAction() {
        super(new CloseOthersTabMessage());
    }

    public static final CloseTabsAction INSTANCE = new CloseTabsAction();
}
