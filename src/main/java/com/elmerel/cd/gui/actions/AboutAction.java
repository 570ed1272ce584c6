package com.elmerel.cd.gui.actions;

import com.elmerel.cd.Globals;
import com.elmerel.cd.apple.AboutHandler;
import com.elmerel.cd.gui.AboutDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action used to launch the About dialog.
 */
public class AboutAction extends AbstractAction implements AboutHandler
{
  /**
   * Shared instance; the private constructor makes this the only one.
   */
  private static AboutAction INSTANCE = new AboutAction();

  private AboutDialog _aboutFrame;

  /**
   * Get the sole instance of this action.
   *
   * @return the sole instance of this action
   */
  public static AboutAction instance()
  {
    return INSTANCE;

  }

  private AboutAction()
  {
    super("AboutAction");
  }

  public void actionPerformed(ActionEvent e)
  {
    about();
  }

  public void about()
  {
    getAboutFrame().show();

  }

  /**
   * The dialog is built on first use and then reused, so its owner is whatever the root dialog
   * owner was on the first call.
   */
  private AboutDialog getAboutFrame()
  {
    if( null == _aboutFrame )
    {
      _aboutFrame = new AboutDialog(Globals.getRootDialogOwner());

    }

    return _aboutFrame;

  }

}
