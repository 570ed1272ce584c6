/*
 * A Swing action class for cutting whose actionPerformed takes no action.
 */
package com.elmerel.cd.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CutAction extends AbstractAction 
{
  public void actionPerformed(ActionEvent e)
  {
  }
}
