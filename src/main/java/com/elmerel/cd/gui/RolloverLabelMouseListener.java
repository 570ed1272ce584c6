package com.elmerel.cd.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Simple mouse listener that changes the label's foreground color
 * while the mouse is over it.
 */
public class RolloverLabelMouseListener extends MouseAdapter {
  private JLabel _lbl = null;

  public RolloverLabelMouseListener(JLabel label) {
    _lbl = label;
  }

  public void mouseEntered(MouseEvent e) {
    // Exiting sets the UIManager "text" colour, not whatever foreground the label had before
    // entering.
    _lbl.setForeground(UIManager.getColor("Library.lightBackground"));
  }

  public void mouseExited(MouseEvent e) {
    _lbl.setForeground(UIManager.getColor("text"));
  }
}
