/*
 * Supplies one shared BasicButtonUI subclass whose installDefaults only defers to the basic
 * defaults; the capsule button UI extends it.
 */
package com.elmerel.cd.plaf.bcd;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class BcdButtonUI extends BasicButtonUI {
  private static final BcdButtonUI BUTTON_UI = new BcdButtonUI();

  public static ComponentUI createUI(JComponent c) {
    return BUTTON_UI;
  }

  protected void installDefaults(AbstractButton b) {
    super.installDefaults(b);
  }
}
