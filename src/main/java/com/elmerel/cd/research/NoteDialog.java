package com.elmerel.cd.research;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.CenteredDialog;
import com.eb.radi.NoteCard;

import javax.swing.WindowConstants;

/**
 * A modeless window showing one research note card, owned by the application frame and titled
 * with the page the card was taken from.
 */
public class NoteDialog extends CenteredDialog
{
    public NoteDialog(NoteCard note)
    {
        super(Globals.getRootDialogOwner(), note.getTitle());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(note);
    }
}
