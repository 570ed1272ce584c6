package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class OpenBrowseAction extends AbstractAction implements Runnable
{
  public OpenBrowseAction()
  {
    super("OpenBrowseAction");
  }

  public void actionPerformed(ActionEvent e)
  {
    openBrowse();
  }

  /**
   * Opens the browse navigator on the event dispatch thread.
   */
  public void openBrowse()
  {
    // Deferred so the messages are broadcast on the event dispatch thread after the current event
    // completes.
    SwingUtilities.invokeLater(this);
  }

  /**
   * Hide the homepage and show the A-Z browse navigator when invoked.
   */
  public void run()
  {
    try
    {
      // Sent in this order: hide the homepage, show the control panel, switch to the browse
      // navigator, and only then request the A-Z listing.
      Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
      Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
      Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.BROWSE));
      Broadcaster.get().broadcastMessage(new BrowseMessage(BrowseType.AZ));
    }
    catch (Exception e)
    {
      // Any failure stops the remaining messages from being sent, and it is only logged.
      _log.error("Error opening browse", e);
    }
  }

  /**
   * Return a shared instance of this action.
   *
   * @return the constant INSTANCE
   */
  public static OpenBrowseAction getInstance()
  {
    return INSTANCE;
  }

  //--------------------------------------------------------------------------------------------------
  //  static instances
  // -------------------------------------------------------------------------------------------------

  public static final OpenBrowseAction INSTANCE = new OpenBrowseAction();

  private static final Category _log = Category.getInstance(OpenBrowseAction.class);
} // end of class
