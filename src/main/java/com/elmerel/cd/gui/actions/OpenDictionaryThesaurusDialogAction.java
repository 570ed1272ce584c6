/*
 * Action that broadcasts one OpenDictionaryThesaurusDialogMessage, built at construction;
 * INSTANCE, also returned by getInstance as the concrete type, is the shared instance.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenDictionaryThesaurusDialogMessage;

public class OpenDictionaryThesaurusDialogAction extends BroadcastMessageAction
{
    public OpenDictionaryThesaurusDialogAction()
    {
        super(new OpenDictionaryThesaurusDialogMessage());
    }

    public static final OpenDictionaryThesaurusDialogAction INSTANCE = new OpenDictionaryThesaurusDialogAction();
    
    public static OpenDictionaryThesaurusDialogAction getInstance()
    {
        return INSTANCE;
    }
}
