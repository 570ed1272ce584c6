/*
 * Broadcasts a request to open the standard library homepage. getInstance hands out one shared
 * instance, though the public constructor still allows further copies.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;

import javax.swing.Action;

public class OpenStandardHomepageAction extends BroadcastMessageAction
{

  public OpenStandardHomepageAction()
  {
    super(new OpenHomepageRequest(Library.STANDARD));
  }
  
  public static Action getInstance() 
  {
     return _INSTANCE;
  }
  
  private static final OpenStandardHomepageAction _INSTANCE = new OpenStandardHomepageAction();

}
