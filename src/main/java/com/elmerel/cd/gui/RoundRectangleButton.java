package com.elmerel.cd.gui;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * <p>Description: This button is a smooth round rectangle button that has a cool button feel to it.</p>
 */

public class RoundRectangleButton extends JButton{

  public RoundRectangleButton(String caption) {
    super(caption);
  }
  public RoundRectangleButton() {
		super();
	}
  public RoundRectangleButton(Action a) {
    super(a);
  }

  /**
   * The rounded look comes from whatever delegate UIManager maps to this ID, not from this class.
   */
  public String getUIClassID() {
    return "RoundRectangleButtonUI";
  }
}
