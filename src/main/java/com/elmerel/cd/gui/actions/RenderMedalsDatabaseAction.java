/*
 * Broadcasts a message to open the medals database. The public INSTANCE field is also what
 * getInstance returns.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenMedalsDatabaseMessage;

import javax.swing.Action;

public class RenderMedalsDatabaseAction extends BroadcastMessageAction
{
  public RenderMedalsDatabaseAction()
  {
    super(new OpenMedalsDatabaseMessage());
  }
  
  public static Action getInstance() 
  {
     return INSTANCE;
  }
  
  public final static RenderMedalsDatabaseAction INSTANCE = new RenderMedalsDatabaseAction();
}
