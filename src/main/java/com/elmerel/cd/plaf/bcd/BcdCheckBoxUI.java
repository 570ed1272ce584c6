/*
 * Check box UI built on BcdToggleButtonUI. A shared instance installs the check box colors, font
 * and border, and sets the inherited text color. It exposes two fixed shapes through
 * getOutsideShape and getInsideShape: a 14x14 square frame and a 4x4 square.
 */
package com.elmerel.cd.plaf.bcd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class BcdCheckBoxUI extends BcdToggleButtonUI {
  private static final BcdCheckBoxUI CHECK_BOX_UI = new BcdCheckBoxUI();
  private static final Dimension OUTER_SIZE = new Dimension(14, 14);
  private static final Dimension INNER_SIZE = new Dimension(4, 4);
  private static final int GAP_SIZE = 2;
  private static final Shape OUTSIDE_SQUARE = new Area(new Rectangle(OUTER_SIZE));
  static {
    ((Area)OUTSIDE_SQUARE).exclusiveOr(new Area(new Rectangle( (OUTER_SIZE.width - INNER_SIZE.width) / 2 - GAP_SIZE, (OUTER_SIZE.height - INNER_SIZE.height) / 2 - GAP_SIZE, INNER_SIZE.width + GAP_SIZE*2, INNER_SIZE.height + GAP_SIZE*2) ));
  }
  /**
   * Sits at the origin; it is not centered here.
   */
  private static final Shape INSIDE_SQUARE = new Rectangle(INNER_SIZE);

  public static ComponentUI createUI(JComponent b) {
    return CHECK_BOX_UI;
  }

  protected void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    b.setBackground(UIManager.getColor("Library.darkBackground"));
    b.setForeground(UIManager.getColor("CheckBox.foreground"));
    b.setFont(UIManager.getFont("CheckBox.font"));
    b.setBorder(UIManager.getBorder("CheckBox.border"));
    _textColor = UIManager.getColor("CheckBox.textColor");
  }

  public Shape getOutsideShape() {
    return OUTSIDE_SQUARE;
  }
  public Shape getInsideShape() {
    return INSIDE_SQUARE;
  }
}
