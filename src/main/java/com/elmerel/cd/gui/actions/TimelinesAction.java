/*
 * Broadcasts a request to render the timeline page for whatever library is current at the moment
 * the action fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.TimelineIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Render the timelines for the current library.
 * 
 */
public class TimelinesAction extends AbstractAction
{

  public TimelinesAction()
  {
    super("TimelinesAction");
  }

  public void actionPerformed(ActionEvent event)
  {
    Library library = LibraryModel.instance().getLibrary();
    // The timeline identifier is the library id in lower case, wrapped in a page identifier. For
    // example, an id of "ABC" becomes "abc".
    Broadcaster.get().broadcastMessage(new RenderContentRequest(
        new PageIdentifier(new TimelineIdentifier(library.getId().toLowerCase()))));
  }
}
