/*
 * Broadcasts a message to open the pronunciation guide file, with one shared instance because the
 * constructor is private.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

/**
 * Opens the pronunciation guide page
 * 
 */
public class OpenPronuntiationGuideAction extends BroadcastMessageAction
{
  private OpenPronuntiationGuideAction()
  {
    super(new OpenFileUrlMessage("html/pronunciation.html"));
  }

  public final static OpenPronuntiationGuideAction INSTANCE = new OpenPronuntiationGuideAction();
}
