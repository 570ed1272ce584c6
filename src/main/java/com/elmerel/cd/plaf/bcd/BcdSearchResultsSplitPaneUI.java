/*
 * Split pane UI that uses the grabber-painting search results divider, set to 8 pixels; createUI
 * makes a new instance for each split pane.
 */
package com.elmerel.cd.plaf.bcd;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class BcdSearchResultsSplitPaneUI extends BasicSplitPaneUI {

    public static ComponentUI createUI(final JComponent c) {
        return new BcdSearchResultsSplitPaneUI();
    }

    public BasicSplitPaneDivider createDefaultDivider() {
        return new BcdSearchResultsSplitPaneDivider(this);
    }

    protected void installDefaults() {
        super.installDefaults();
        // Set after super.installDefaults so it replaces the divider size installed there.
        getDivider().setDividerSize(8);
    }

}
