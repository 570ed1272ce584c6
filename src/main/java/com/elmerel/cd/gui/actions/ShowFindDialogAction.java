/*
 * Broadcasts the shared find-dialog request. The private constructor leaves INSTANCE as the only
 * action of this type.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.ShowFindDialogRequest;

public class ShowFindDialogAction extends BroadcastMessageAction
{
  private ShowFindDialogAction()
  {
    super(ShowFindDialogRequest.INSTANCE);
  }

  public final static ShowFindDialogAction INSTANCE = new ShowFindDialogAction();
}
