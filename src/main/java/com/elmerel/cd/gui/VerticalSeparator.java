/*
 * Separator whose painting is left to the UI delegate registered under "VerticalSeparatorUI". Each
 * constructor sets a size and a color mode, then installs that delegate.
 */
package com.elmerel.cd.gui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 *
 * This class provides a aesthetic separator that can be used to
 * both nicely separate items within a group of components.
 */
public class VerticalSeparator extends JComponent {

/* member data */
  private int _separatorWidth = 1;
  private int _separatorHeight = 19;
  /**
   * Set only by the width-and-height constructor, and the default-color flag below only by the
   * no-argument one; nothing in this class acts on either.
   */
  private boolean _updateForeground = false;
  private boolean _updateColorToDefault = false;
  
  /* constructor */
  public VerticalSeparator() { 
    _updateColorToDefault = true;
    // Each constructor calls this after its fields are set, so the delegate installed here sees
    // the final size and flags.
    updateUI();
  }
  
  public VerticalSeparator(int width, int height, Color color) {
    _separatorWidth = width;
    _separatorHeight = height;
    setForeground(color);
    updateUI();
  }
  
  public VerticalSeparator(int width, int height) {
     _separatorWidth = width;
     _separatorHeight = height;
     _updateForeground = true;
     updateUI();
   }
   
  /* methods */
  public boolean isUpdateForeground() {
    return _updateForeground;
  }

  public boolean isUpdateColorToDefault() {
    return _updateColorToDefault;
  }
  
  public String getUIClassID() {
    return "VerticalSeparatorUI";
  }
  
  /**
   * These overrides return the configured size, not the laid-out bounds.
   */
  public int getWidth() {
    return _separatorWidth;
  }
  
  public int getHeight() {
    return _separatorHeight;
  }
  
  public void updateUI() {
    setUI(UIManager.getUI(this));
  }

}
