/*
 * Broadcasts a request to open the Olympics library homepage. getInstance hands out one shared
 * instance, though the public constructor still allows further copies.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.model.Library;

import javax.swing.Action;

public class OpenOlympicsHomepageAction extends BroadcastMessageAction
{

  public OpenOlympicsHomepageAction()
  {
    super(new OpenHomepageRequest(Library.OLYMPICS));
  }
  
  public static Action getInstance() 
  {
     return _INSTANCE;
  }
  
  private static final OpenOlympicsHomepageAction _INSTANCE = new OpenOlympicsHomepageAction();

}
