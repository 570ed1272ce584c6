/*
 * Jelly toolbar tag that inserts a rigid horizontal gap, whose width in pixels comes from the
 * tag's width attribute.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.ToolBarPanel;

import javax.swing.Box;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class SpacingTag extends AbstractToolbarTag {

  /**
   * Get width of space.
   */
  public int getWidth() {
    return _width;
  }

  /**
   * Set width of space.
   */
  public void setWidth(int w) {
    _width = w;
  }

  protected void doTag(ToolBarPanel panel) throws MissingAttributeException, JellyTagException {
    // If the width attribute is never set, _width stays 0 and a zero-width strut is added.
    panel.add(Box.createHorizontalStrut(_width));
  }

  private int _width;

}
