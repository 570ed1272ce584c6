package com.elmerel.cd.gui;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class TabChainedToggleButton extends ChainedToggleButton {
  public TabChainedToggleButton(String label) {
    super(label, null);
	}
  public TabChainedToggleButton(String label, boolean selected)  {
    super(label, selected);
  }
  public TabChainedToggleButton(String label, ChainedToggleButton previous) {
    super(label, previous);
  }
  public TabChainedToggleButton(String label, ChainedToggleButton previous, boolean selected) {
    super(label, previous, selected);
  }

  public String getUIClassID() {
    return "TabChainedToggleButtonUI";
  }


  /**
   * Grabs the "next" button to be the button that gets toggles when we toggle this one.
   * @return ChainedToggleButton
   */
  public ChainedToggleButton getAlternateButton() {
    return getNext();
  }

  /**
   * Creates the region for the arc value on the right.
   * @return Area
   */
  public Area getArcShape() {
    // With height 20 and width 100 the square spans x 90..100, y 0..10. Odd heights round down
    // because of integer division.
    int height = this.getHeight();
    int width = this.getWidth();

    // create the square region holding the top right corner.
    Area arcShape = new Area(new Rectangle(width-(height/2), 0, height/2, height/2));

    // create the region for the right corner/arc.
    GeneralPath arcPath = new GeneralPath();
    arcPath.moveTo(width-height/2,0);
    // The control point at the outer corner bends the curve outward. The closed path is the part
    // of the square inside the curve.
    arcPath.quadTo(width, 0, width, height/2);
    arcPath.lineTo(width-height/2, height/2);
    arcPath.closePath();

    // exclusive OR the arcPath with the arcShape and we get the exterior corner we want.
    arcShape.exclusiveOr(new Area(arcPath));
    return arcShape;
  }
}
