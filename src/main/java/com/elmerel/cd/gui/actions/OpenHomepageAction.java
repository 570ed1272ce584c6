/*
 * Broadcasts a request to open a homepage when fired, either with no library or for the library
 * given at construction.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;

public class OpenHomepageAction extends BroadcastMessageAction
{

  public OpenHomepageAction()
  {
    super(new OpenHomepageRequest());
  }

  public OpenHomepageAction(Library library)
  {
    super(new OpenHomepageRequest(library));
  }
}
