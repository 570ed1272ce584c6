/*
 * Action that broadcasts an OpenFileUrlMessage for a fixed homework help page each time it fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class EbiHomeworkAction extends BroadcastMessageAction {
    public EbiHomeworkAction() {
        super(new OpenFileUrlMessage(EBI_HOMEWORK_FILE));
    }
    
    public static final String EBI_HOMEWORK_FILE = "html/homework/helpdesk/homework_ebi.html";

}
