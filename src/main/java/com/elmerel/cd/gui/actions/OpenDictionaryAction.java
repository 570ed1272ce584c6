package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class OpenDictionaryAction extends AbstractAction implements Runnable
{
  public OpenDictionaryAction()
  {
    super("OpenDictionaryAction");
  }

  public void actionPerformed(ActionEvent e)
  {
    openBrowse();
  }

  /**
   * Opens the dictionary navigator on the event dispatch thread.
   */
  public void openBrowse()
  {
    // Deferred so the messages are broadcast on the event dispatch thread after the current event
    // completes.
    SwingUtilities.invokeLater(this);
  }

  /**
   * Hide the homepage and show the dictionary navigator when invoked.
   */
  public void run()
  {
    try
    {
      //TODO: this should show and hide panels directly, the messaging being stupidly indirect  
      Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
      Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
      Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.DICTIONARY));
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
  public static OpenDictionaryAction getInstance()
  {
    return INSTANCE;
  }

  //--------------------------------------------------------------------------------------------------
  //  static instances
  // -------------------------------------------------------------------------------------------------

  public static final OpenDictionaryAction INSTANCE = new OpenDictionaryAction();

  private static final Category _log = Category.getInstance(OpenDictionaryAction.class);
} // end of class
