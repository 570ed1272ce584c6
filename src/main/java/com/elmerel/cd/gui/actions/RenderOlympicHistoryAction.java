/*
 * Builds an action with no name. Firing it runs an empty handler and has no effect.
 */
package com.elmerel.cd.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenderOlympicHistoryAction extends AbstractAction
{

  public RenderOlympicHistoryAction()
  {
    super();
  }

  public void actionPerformed(ActionEvent e)
  {

  }
}
