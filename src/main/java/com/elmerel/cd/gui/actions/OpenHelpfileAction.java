/*
 * Broadcasts a message asking for the help index file to be opened, through one shared instance
 * that only the private constructor builds.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

/**
 * Opens the help index page
 * 
 */
public class OpenHelpfileAction extends BroadcastMessageAction
{
  private static final String HELPFILE = "help/bcd/index.htm";

  private OpenHelpfileAction()
  {
    super(new OpenFileUrlMessage(HELPFILE));
  }

  public final static OpenHelpfileAction INSTANCE = new OpenHelpfileAction();
}
