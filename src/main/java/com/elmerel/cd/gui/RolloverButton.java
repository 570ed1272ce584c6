package com.elmerel.cd.gui;

import javax.swing.Icon;

/**
 * Unlike toggle buttons, rollover buttons don't stay selected
 * when clicking on them.
 */
public class RolloverButton extends IconButton {

  public RolloverButton(Icon icon) {
    super(icon);
  }

  @Override
  protected boolean supportsRollover() {
    return true;
  }

  /**
   * Same delegate ID as RolloverToggleButton, so both share one look.
   */
  @Override
  public String getUIClassID() {
    return "RolloverButtonUI";
  }
}
