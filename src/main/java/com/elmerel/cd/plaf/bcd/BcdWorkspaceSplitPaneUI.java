/*
 * Gives each split pane its own UI, whose divider is the workspace divider drawn by the companion
 * class and sized to eight pixels.
 */
package com.elmerel.cd.plaf.bcd;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The split pane UI for the workspace, using a custom divider.
 */

public class BcdWorkspaceSplitPaneUI extends BasicSplitPaneUI {
    public BcdWorkspaceSplitPaneUI() {
    	super();
    }
    
	public static ComponentUI createUI(JComponent c)
    {
        return new BcdWorkspaceSplitPaneUI();
    }
      	
	public BasicSplitPaneDivider createDefaultDivider() {
		return new BcdWorkspaceSplitPaneDivider(this);
	}
	
	protected void installDefaults() {
		super.installDefaults();
		
		// This must follow the superclass call, which creates the divider through
		// createDefaultDivider; before that call, getDivider() returns null.
		getDivider().setDividerSize(8);
	}
}
