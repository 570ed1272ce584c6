/*
 * Broadcasts a request to render the Oscars database content when fired.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.identifiers.OscarsContentIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenderOscarsDatabaseAction extends AbstractAction
{

  public RenderOscarsDatabaseAction()
  {
    super("RenderOscarsDatabaseAction");
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    // A fresh identifier is created each time the action fires, rather than kept in a field, and
    // is handed straight to the render request.
    OscarsContentIdentifier mid = new OscarsContentIdentifier();
    Broadcaster.get().broadcastMessage(new RenderContentRequest(mid));
  }
}
