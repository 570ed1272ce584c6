/*
 * Prints a Printable off the event thread. The action starts a new thread that runs PrintRunnable
 * wrapped in a WaitCursorProcedure. PrintRunnable shows the print dialog and prints only if the
 * user confirms. Any exception during setup, the dialog or printing is written to standard error
 * and reported in an error dialog posted back to the event thread.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.ProcedureRunnableWrapper;

import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This action brings up a print dialog, then prints the desired pages.
 */

public class PrintAction extends AbstractAction
{
  //==========================================================================
  // Class Constructor
  //==========================================================================

  public PrintAction( Printable printable )
  {
  	_printable = printable;
  }

  //==========================================================================
  // Implementation of ActionListener
  //==========================================================================

  public void actionPerformed( ActionEvent e )
  {
    // Nothing here stops a second click from starting another thread while an earlier print is
    // still running.
    WaitCursorProcedure procedure = new WaitCursorProcedure(new ProcedureRunnableWrapper( new PrintRunnable() ) );
    Thread runner = new Thread( procedure );
    runner.start();
  }

  //==========================================================================
  // Implementation Details
  //==========================================================================

	private Printable _printable = null;
	
  private class PrintRunnable implements java.lang.Runnable
  {
    public void run()
    {
      try
      {
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(_printable);
        if (pj.printDialog())
        {
          pj.print();
        }
      }
      catch (final Exception e)
      {
        e.printStackTrace();
        // The message dialog is a Swing call, so it is posted to the event thread instead of being
        // shown from this worker thread.
        SwingUtilities.invokeLater( new Runnable()
        {
          public void run()
          {
            JOptionPane.showMessageDialog( null, "Printing failed: " + e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE );
          }
        } );
      }
    }
  }
}
