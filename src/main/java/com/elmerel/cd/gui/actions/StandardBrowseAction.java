/*
 * Broadcasts a message to open the standard browse page file, with a target=ContentPanel parameter
 * in its query string.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class StandardBrowseAction extends BroadcastMessageAction
{
  public final static String MASTER_BROWSE_FILE = "html/standard_2007_browse/index.html?target=ContentPanel";

  public StandardBrowseAction()
  {
    super(new OpenFileUrlMessage(MASTER_BROWSE_FILE));
  }
}
