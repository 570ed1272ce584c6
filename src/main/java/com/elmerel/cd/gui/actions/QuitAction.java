/*
 * Ends the process with exit status zero whenever the action fires or the quit handler is called,
 * with no confirmation or cleanup step first.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.apple.QuitHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that exits the application.
 */
public class QuitAction extends AbstractAction implements QuitHandler
{
  public QuitAction()
  {
    super("QuitAction");
  }

  public void actionPerformed(ActionEvent e)
  {
    quit();
  }

  public void quit()
  {
    System.exit(0);
  }

  public static QuitAction INSTANCE = new QuitAction();
}  // end of class
