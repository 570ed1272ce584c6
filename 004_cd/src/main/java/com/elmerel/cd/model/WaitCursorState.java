package com.elmerel.cd.model;

import com.elmerel.cd.AppMain;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * This class is responsible for changing the system cursor to an hourglass when
 * the cursor is busy. It doesn't actually register the cursor with every
 * component, but rather it shows the frame's GlassPane and keeps the
 * cursor over it, so the user can't click anything while the hourglass is up.
 */
public class WaitCursorState
{
	private static WaitCursorState _instance;
	private int 				   _blockCount = 0; // keeps track of nested calls
	
	private static final Category _log = Category.getInstance(WaitCursorState.class);

	/**
	 *	field to remember the current state of the displayed cursor 
	 */
	private boolean				   _cursorDisplayed = false;
	
	/**
	 * private constructor for the singleton
	 */
	private WaitCursorState()
	{
	}

	/**
	 * Lazily created singleton; the first caller creates the instance.
	 */
	protected static WaitCursorState getInstance()
	{
		if (_instance == null)
		{
			_instance = new WaitCursorState();
		}
		return _instance;
	}
	
	/**
	 * Every addBusy needs a matching addUnBusy. The glass pane stays up while the count is
	 * positive.
	 */
	protected synchronized void addBusy()
	{
		_blockCount++;

		checkWaitCursor();
	}

	protected synchronized void addUnBusy()
	{
		// An extra unbusy call logs a warning and leaves the count at zero rather than letting it
		// go negative.
		if (_blockCount > 0)
			_blockCount--;
		else
			_log.warn("too many unbusy calls to blocking glass pane");
			
		checkWaitCursor();
	}

	private void checkWaitCursor()
	{
		// while the nesting count is positive, work is in progress and the
		// wait cursor is shown; at zero the busy glass pane is removed
		if (_blockCount > 0)
		{
			if ( !_cursorDisplayed )
			{
				showWaitCursor();
			}
		}
		else
		{
			// A hide is posted on every call made at zero, including after an extra unbusy.
			hideWaitCursor();
		}
	}

	private void showWaitCursor()
	{
		// put a cursor on the glasspane.
        final Component pane = AppMain.instance().getMainFrame().getGlassPane();                
        Runnable doGlassOn = new Runnable()
        {
            public void run()
            {
                pane.setVisible(true);
                pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        };
        // invokeLater runs the change on the Swing event thread. Show and hide run in the order
        // they were posted, so the last one posted decides the final state.
        SwingUtilities.invokeLater(doGlassOn);            
	}

	private void hideWaitCursor()
	{
        final Component pane = AppMain.instance().getMainFrame().getGlassPane();
        Runnable doGlassOff = new Runnable()
        {
            public void run()
            {
                // The cursor is reset before the pane is hidden.
                pane.setCursor(Cursor.getDefaultCursor());
                pane.setVisible(false);
            }
        };
        // run on the Swing event thread
        SwingUtilities.invokeLater(doGlassOff);            
	}
}
