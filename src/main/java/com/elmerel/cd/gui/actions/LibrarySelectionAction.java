package com.elmerel.cd.gui.actions;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.LibrarySelectionDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Action for creating library selection dialogs. Creates the dialog
 * when 'actionPerformed' is called.
 *
 */
public class LibrarySelectionAction extends AbstractAction implements Runnable
{
  /**
   * Shared instance of this action.
   */
  public static final LibrarySelectionAction INSTANCE = new LibrarySelectionAction();

  private static final Category _log =
    Category.getInstance(LibrarySelectionAction.class);

  /**
   * Constructs a new LibrarySelectionAction
   */
  public LibrarySelectionAction()
  {
    super("LibrarySelectionAction");
  }

  public void actionPerformed(ActionEvent e)
  {
    librarySelection();
  }

  /**
   * Shows the library selection dialog on the event dispatch thread.
   */
  public void librarySelection()
  {
    // Always deferred with invokeLater, even from the event dispatch thread, so the dialog is
    // built on that thread after the current event.
    SwingUtilities.invokeLater(this);
  }

  /**
   * Initialize and show the library selection dialog.
   */
  public void run()
  {
    // A new dialog is created on every run. Failures are logged and not passed on.
    try
    {
      LibrarySelectionDialog dialog = new LibrarySelectionDialog(Globals.getRootDialogOwner());
      dialog.showCentered();
    }
    catch (Exception e)
    {
      _log.error("Error creating library selection dialog", e);
    }
  }

  /**
   * Does nothing.
   */
  public void preferences()
  {
    // no op
  }

  /**
   * Return a shared instance of this action.
   *
   * @return the constant INSTANCE
   */
  public static LibrarySelectionAction getInstance()
  {
    return INSTANCE;
  }
}  // end of class
