package com.elmerel.cd.gui;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 *
 * This class provides a aesthetic vertical dash
 */
public class VerticalDash extends JComponent {

  /* constructor */
  public VerticalDash() { 
    // JComponent's constructor does not install a delegate, so it is done here.
    updateUI();
  }
  
  /* methods */
  public String getUIClassID() {
    return "VerticalDashUI";
  }
  
  public void updateUI() {
    setUI(UIManager.getUI(this));
  }

}
