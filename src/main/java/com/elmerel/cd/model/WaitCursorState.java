/*
 * Counts busy requests across the application and shows a wait cursor on the root dialog owner's
 * glass pane while the count is above zero. Count changes are synchronized, and pane changes are
 * queued to the Swing event thread with invokeLater.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.Globals;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class WaitCursorState {

    private static WaitCursorState _instance;
    private int _blockCount = 0;
    private static final Category _log = Category.getInstance( WaitCursorState.class.getName() );
    private boolean _cursorDisplayed = false;
    
    
    private WaitCursorState() {
    }

    /**
     * Lazily created single instance; synchronized so concurrent first calls share one object.
     */
    protected static synchronized WaitCursorState getInstance() {
	if (_instance == null) {
	    _instance = new WaitCursorState();
	}
	return _instance;
    }
    
    protected synchronized void addBusy() {
	_blockCount++;
	checkWaitCursor();
    }

    protected synchronized void addUnBusy() {
	// Extra unbusy calls are logged and the count stays at zero rather than going negative.
	if (_blockCount > 0) {
	    _blockCount--;
	} else {
	    _log.warn("too many unbusy calls to blocking glass pane");
	}
	checkWaitCursor();
    }

    /**
     * For example, busy, busy, unbusy leaves the count at 1 and the cursor shown; a hide is queued
     * on every call that finds the count at zero.
     */
    private void checkWaitCursor() {
	if (_blockCount > 0) {
	    if (!_cursorDisplayed) {
		showWaitCursor();
	    }
	} else {
	    hideWaitCursor();
	}
    }
    
    private void showWaitCursor() {
	
	final Component pane = 
	Globals.getRootDialogOwner().getGlassPane();

	Runnable runnable = new Runnable() {
	    public void run() {
		pane.setVisible(true);
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    }
	};
	SwingUtilities.invokeLater(runnable);
    }

    private void hideWaitCursor() {
	final Component pane =
	
	Globals.getRootDialogOwner().getGlassPane();

	Runnable runnable = new Runnable() {
	    public void run() {
		pane.setCursor(Cursor.getDefaultCursor());
		pane.setVisible(false);
	    }
	};
	SwingUtilities.invokeLater(runnable);
    }
}
