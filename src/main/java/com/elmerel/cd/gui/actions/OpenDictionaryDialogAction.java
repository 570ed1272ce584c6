/*
 * Action that broadcasts one OpenDictionaryDialogMessage, built at construction; INSTANCE is a
 * shared instance, and the public constructor allows more.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenDictionaryDialogMessage;

public class OpenDictionaryDialogAction extends BroadcastMessageAction {
    public OpenDictionaryDialogAction() {
        super(new OpenDictionaryDialogMessage());
    }

    public static final OpenDictionaryDialogAction INSTANCE = new OpenDictionaryDialogAction();
}
