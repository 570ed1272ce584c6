/*
 * Single shared action that broadcasts one CloseCurrentTabMessage, created once at construction
 * and reused on every firing.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.CloseCurrentTabMessage;

public class CloseCurrentTabAction extends BroadcastMessageAction {
    private CloseCurrentTabAction() {
        super(new CloseCurrentTabMessage());
    }
    
    public static final CloseCurrentTabAction INSTANCE = new CloseCurrentTabAction();
}
