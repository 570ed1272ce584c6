/*
 * A transparent panel holding a single curved toggle button. The button is aligned to the right,
 * takes its colours from the current UIManager defaults, and passes its action events to the
 * listener given by the caller.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.cd.gui.CurvedToggleButton;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class KNav2HideShowButtonPanel extends JPanel
{
    protected KNav2HideShowButtonPanel(String label, ActionListener actionListener)
    {
        // The button sits at the right edge with 2-pixel horizontal and vertical gaps.
        super(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        // The panel is not opaque, so whatever lies behind it shows around the button.
        setOpaque(false);
        CurvedToggleButton curvedToggleButton = new CurvedToggleButton(label);
        // The colours are read once, at construction. A later change of look and feel is not
        // applied, and UIManager.getColor returns null for any key it lacks.
        curvedToggleButton.setSelectedBackground(UIManager.getColor("CurvedToggleButton.selectedBackground"));
        curvedToggleButton.setSelectedForeground(UIManager.getColor("CurvedToggleButton.selectedForeground"));
        curvedToggleButton.setForeground(UIManager.getColor("CurvedToggleButton.foreground"));
        curvedToggleButton.setBackground(UIManager.getColor("CurvedToggleButton.background"));
        curvedToggleButton.setRolloverForeground(UIManager.getColor("CurvedToggleButton.rolloverForeground"));
        curvedToggleButton.setRolloverBackground(UIManager.getColor("CurvedToggleButton.rolloverBackground"));
        curvedToggleButton.setRolloverEnabled(true);
        curvedToggleButton.addActionListener(actionListener);
        add(curvedToggleButton);
    }
}
