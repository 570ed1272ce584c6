/*
 * Gives a LabelToggleButton colours from UIManager that follow its state, chosen again on every
 * update before the inherited painting runs. The shared instance registers each button with the
 * look and feel when listeners are installed and deregisters it when they are removed.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.LabelToggleButton;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class BcdLabelToggleButtonUI extends BasicButtonUI {

    private static final ComponentUI BUTTON_UI = new BcdLabelToggleButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return BUTTON_UI;
    }


    /**
     * Sets only these two colours; none of the superclass defaults are installed, and
     * uninstallDefaults leaves them in place.
     */
    protected void installDefaults(AbstractButton b) {
        b.setBackground(UIManager.getColor("LabelToggleButton.background"));
        b.setForeground(UIManager.getColor("LabelToggleButton.foreground"));

    }

    protected void uninstallDefaults(AbstractButton b) {
    }


    protected void installListeners(AbstractButton b) {
        super.installListeners(b);
        BritannicaLookAndFeel.instance().registerComponent(b);
    }

    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        BritannicaLookAndFeel.instance().deregisterComponent(b);
    }

    public void update(Graphics g, JComponent c) {
        LabelToggleButton ltb = (LabelToggleButton) c;

        // Selection wins over rollover; rollover keeps the normal background but uses the dark
        // library colour for the text.
        if (ltb.getModel().isSelected()) {
            ltb.setBackground(UIManager.getColor("Library.darkBackground"));
            ltb.setForeground(UIManager.getColor("LabelToggleButton.selectedForeground"));
        } else if (ltb.getModel().isRollover()) {
            ltb.setBackground(UIManager.getColor("LabelToggleButton.background"));
            ltb.setForeground(UIManager.getColor("Library.darkBackground"));
        } else {
            ltb.setBackground(UIManager.getColor("LabelToggleButton.background"));
            ltb.setForeground(UIManager.getColor("LabelToggleButton.foreground"));
        }

        // The colours set above take effect in this same pass, since super.update fills and paints
        // from the component's current values.
        super.update(g, c);


    }
}
