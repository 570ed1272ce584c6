/*
 * Wraps another action so that it runs through the main frame's search-browse animation, which
 * receives a Runnable that passes the original event on to the wrapped action.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.AppMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AnimateSearchBrowseAction extends AbstractAction
{
  public AnimateSearchBrowseAction(AbstractAction action)
  {
    _action = action;
  }
	
  public void actionPerformed(final ActionEvent e)
  {
    AppMain.instance().getMainFrame().animateSearchBrowse(new Runnable() {
      public void run() {
        _action.actionPerformed(e);
      }
    });
  }
	
  private AbstractAction _action;
}
