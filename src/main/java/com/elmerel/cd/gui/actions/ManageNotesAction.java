/*
 * Single shared action that broadcasts ManageNotesRequest.INSTANCE each time it fires; the private
 * constructor prevents others.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.ManageNotesRequest;

public class ManageNotesAction extends BroadcastMessageAction {
    private ManageNotesAction() {
        super(ManageNotesRequest.INSTANCE);
    }

    public static final ManageNotesAction INSTANCE = new ManageNotesAction();
}
