/*
 * Broadcasts a message to open the print preview when fired. getInstance returns a shared
 * instance, and the public constructor allows others.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenPrintPreviewMessage;

import javax.swing.Action;

public class OpenPrintPreviewAction extends BroadcastMessageAction
{

  public OpenPrintPreviewAction()
  {
    super(new OpenPrintPreviewMessage());
  }
  
  public static Action getInstance() 
  {
     return _INSTANCE;
  }
  
  private static final OpenPrintPreviewAction _INSTANCE = new OpenPrintPreviewAction();
}
