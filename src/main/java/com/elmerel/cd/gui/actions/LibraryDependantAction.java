/*
 * Delegates to whichever registered action matches LibraryModel's current library at the moment of
 * firing, and passes on the same event.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class LibraryDependantAction extends AbstractAction
{
    private Map _actions = new HashMap();
    
    public LibraryDependantAction()
    {
    }
    
    public void registerAction(Library library, Action action)
    {
        // A second registration for the same library replaces the first.
        _actions.put(library, action);
    }

    public void actionPerformed(ActionEvent event)
    {
        Action action = (Action)_actions.get(LibraryModel.instance().getLibrary());
        
        // When no action is registered for the current library, the event is dropped.
        if(action != null)
        {
            action.actionPerformed(event);
        }
    }
}
