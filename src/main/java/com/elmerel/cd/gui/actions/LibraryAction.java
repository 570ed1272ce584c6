/*
 * Three shared actions, one per library, that each set LibraryModel's current library and then
 * broadcast ShowHomepageRequest.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.homepage.ShowHomepageRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LibraryAction extends AbstractAction
{
    private Library _library;
    
    public static final LibraryAction EB = new LibraryAction(Library.EB);

    public static final LibraryAction EBI = new LibraryAction(Library.EBI);

    public static final LibraryAction EBK = new LibraryAction(Library.EBK);
    
    /**
     * Private, so EB, EBI and EBK are the only instances.
     */
    private LibraryAction(Library library)
    {
        super("LibraryAction");
        
        _library = library;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        LibraryModel.instance().setLibrary(_library);
        
        // Sent after the model is updated, so a handler that reads LibraryModel in response sees
        // the newly chosen library.
        Broadcaster.get().broadcastMessage(ShowHomepageRequest.INSTANCE);
    }
}
