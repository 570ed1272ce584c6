/*
 * Icon toggle button with rollover turned on, sharing the rollover button's UI delegate key.
 */
package com.elmerel.cd.gui;

import javax.swing.Icon;

/**
 * ToggleButton specific UI
 */
public class RolloverToggleButton extends IconToggleButton {

  public RolloverToggleButton(Icon icon) {
    super(icon);
  }

  protected boolean supportsRollover() {
    return true;
  }

  public String getUIClassID() {
    return "RolloverButtonUI";
  }
}
