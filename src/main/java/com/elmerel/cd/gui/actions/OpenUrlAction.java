/*
 * Broadcasts a message to open a URL. The constructors differ only in which new-tab and
 * override-preference flags are set on the message before it is handed up.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenUrlMessage;

public class OpenUrlAction extends BroadcastMessageAction
{

  public OpenUrlAction(String baseUrl)
  {
    super(new OpenUrlMessage(baseUrl));
  }

  public OpenUrlAction(String baseUrl, boolean openInNewTab)
  {
    super(getMessage(baseUrl, openInNewTab, false));
  }

  public OpenUrlAction(String baseUrl, boolean openInNewTab, boolean override)
  {
    super(getMessage(baseUrl, openInNewTab, override));
  }

  /**
   * A static helper is the only way to set both flags before super() receives the message. The
   * two-argument constructor passes false for override.
   */
  private static OpenUrlMessage getMessage(String baseUrl, boolean openInNewTab, boolean override)
  {
    OpenUrlMessage retval = new OpenUrlMessage(baseUrl);

    retval.setOpenInNewTab(openInNewTab);
    retval.setOverridePreference(override);

    return retval;
  }
}
