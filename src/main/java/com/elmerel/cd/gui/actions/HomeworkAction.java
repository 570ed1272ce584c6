/*
 * Action that broadcasts an OpenFileUrlMessage for the homework help page each time it fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class HomeworkAction extends BroadcastMessageAction {
    public HomeworkAction() {
        super(new OpenFileUrlMessage(HOMEWORK_FILE));
    }
    
    public static final String HOMEWORK_FILE = "html/homework/helpdesk/homework.html";
}
