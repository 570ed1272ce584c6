/*
 * Sets the hovered component's background to the look-and-feel color "Library.lightBackground" on
 * mouse entry, then restores a fixed color on exit.
 */
package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

public class RolloverMouseListener extends MouseAdapter {
  /**
   * One instance may serve several components, but each gets this same color back on exit.
   */
  private Color _orig = null;

  public RolloverMouseListener(Color orig) {
    _orig = orig;
  }

  public void mouseEntered(MouseEvent e) {
    e.getComponent().setBackground(UIManager.getColor("Library.lightBackground"));
  }

  public void mouseExited(MouseEvent e) {
    e.getComponent().setBackground(_orig);
  }
}
