package com.elmerel.cd.gui.actions;

import com.elmerel.cd.Globals;
import com.elmerel.cd.apple.PreferencesHandler;
import com.elmerel.cd.gui.PreferencesDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Action for creating preference dialogs. Creates the dialog
 * when 'actionPerformed' is called.
 *
 */
public class PreferencesAction extends AbstractAction implements Runnable,
                                                                 PreferencesHandler
{
  /**
   * Shared instance of this action.
   */
  public static final PreferencesAction INSTANCE = new PreferencesAction();

  private static final Category _log = Category.getInstance(PreferencesAction.class);

  /**
   * Constructs a new PreferencesAction
   */
  public PreferencesAction()
  {
    super("PreferencesAction");
  }

  public void actionPerformed(ActionEvent e)
  {
    preferences();
  }

  /**
   * Shows the preferences dialog on the event dispatch thread.
   */
  public void preferences()
  {
    // Always deferred with invokeLater, so the dialog is built on the event dispatch thread after
    // the current event.
    SwingUtilities.invokeLater(this);
  }

  /**
   * Initialize and show the preferences dialog.
   */
  public void run()
  {
    // A new dialog is created on every run. Failures are logged and not passed on.
    try
    {
      PreferencesDialog dialog = new PreferencesDialog(Globals.getRootDialogOwner());
      dialog.showCentered();
    }
    catch (Exception e)
    {
      _log.error("Error creating preferences dialog", e);
    }
  }

  /**
   * Return a shared instance of this action.
   *
   * @return the constant INSTANCE
   */
  public static PreferencesAction getInstance()
  {
    return INSTANCE;
  }
}  // end of class
