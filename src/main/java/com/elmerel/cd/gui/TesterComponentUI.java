package com.elmerel.cd.gui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * A plain UI delegate for tests: it stands in for a custom component's delegate and paints
 * nothing of its own.
 */
public class TesterComponentUI extends ComponentUI {

    /**
     * Called by UIManager.getUI for a component whose UI class ID names this class.
     */
    public static ComponentUI createUI(JComponent c) {
        return new TesterComponentUI();
    }
}
