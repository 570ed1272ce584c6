/*
 * Broadcasts a save-to-file message, deferred onto the Swing event queue. actionPerformed and save
 * both queue the action itself, and run later sends the message built in the constructor. Each
 * action creates its message once and resends it on every fire.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.SaveToFileMessage;
import com.elmerel.cd.model.SaveToFileType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class SaveToFileAction extends AbstractAction implements Runnable
{
  /**
   * SAVE and INSTANCE both use the SAVE type, but they are distinct objects, each with its own
   * message.
   */
  public final static SaveToFileAction SAVE = new SaveToFileAction(SaveToFileType.SAVE);

  public SaveToFileAction()
  {
    _message = new SaveToFileMessage(SaveToFileType.SAVE);
  }

  protected SaveToFileAction(SaveToFileType messageType)
  {
    _message = new SaveToFileMessage(messageType);
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    save();
  }

  public void save()
  {
    // invokeLater returns at once, so the broadcast happens after the current event is handled,
    // not inside this call.
    SwingUtilities.invokeLater(this);
  }

  public void run()
  {
    try
    {
      Broadcaster.get().broadcastMessage(_message);
    } catch (Exception e)
    {
      // Any exception from broadcasting is logged instead of being passed on to the event queue.
      _log.error("Error creating save dialog", e);
    }
  }
  
  public static SaveToFileAction getInstance() 
  {
     return INSTANCE;
  }
  
  public final static SaveToFileAction INSTANCE = new SaveToFileAction();
  
  private Message _message;
  private final static Category _log = Category.getInstance(SaveToFileAction.class);

}
