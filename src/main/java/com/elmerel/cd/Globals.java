package com.elmerel.cd;

import javax.swing.JFrame;

/**
 * Some globals used around the application.
 *
 */
public final class Globals
{
  //----------------------------------------------------------------
  // Public API
  //----------------------------------------------------------------

  /**
   * Returns the singleton instance of the root dialog's parent.
   *
   * @return the root dialog's parent
   */
  public static JFrame getRootDialogOwner()
  {
    // Null until setRootDialogOwner is called, so callers must handle a missing owner.
    return _rootDialogOwner;
  }

  /**
   * Sets the parent of the root dialog.
   *
   * @param frame the root dialog's parent
   */
  public static void setRootDialogOwner(JFrame frame)
  {
    // Plain static field with no synchronization; the last value set wins, and null clears it.
    _rootDialogOwner = frame;
  }



  //----------------------------------------------------------------
  // Fields
  //----------------------------------------------------------------
  private static JFrame _rootDialogOwner = null;
}
