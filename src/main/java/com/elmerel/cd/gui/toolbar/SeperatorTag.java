/*
 * Jelly toolbar tag that adds a divider to the toolbar panel. When the image attribute is absent,
 * doTag builds a fixed-size panel around a VerticalSeparator. Otherwise it shows the image in a
 * JLabel placed in the inherited icon panel.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.gui.VerticalSeparator;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class SeperatorTag extends AbstractToolbarTag {

  /**
   * Get image filename.
   */
  public String getImage() {
    return _image;
  }

  /**
   * Set image filename.
   */
  public void setImage(String u) {
    _image = u;
  }

  protected void doTag(ToolBarPanel panel) throws MissingAttributeException, JellyTagException {
    // Only null selects the drawn separator; any non-null image name, including an empty one, goes
    // through getIcon.
    if (getImage() == null) {
      panel.add(createSeparatorPanel());
    } else {
      panel.add(createImageSeparatorPanel());
    }
  }

  /**
   * Create separator panel and return it. 
   */
  private JPanel createSeparatorPanel() {
    JPanel separatorPanel = new JPanel();
    separatorPanel.setLayout(new BoxLayout(separatorPanel, BoxLayout.Y_AXIS));
    separatorPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
    separatorPanel.add(new VerticalSeparator());
    // The preferred size of 1 by 52 pixels is copied to the minimum and maximum below, so a box
    // layout cannot stretch or shrink the divider.
    separatorPanel.setPreferredSize(new Dimension(1, 52));
    separatorPanel.add(Box.createVerticalGlue());
    separatorPanel.setMinimumSize(separatorPanel.getPreferredSize());
    separatorPanel.setMaximumSize(separatorPanel.getPreferredSize());
    // Not opaque, so the toolbar background shows around the separator line.
    separatorPanel.setOpaque(false);

    return separatorPanel;
  }

  /**
   * Create separator panel using image and return it.
   */
  private JPanel createImageSeparatorPanel() {
    return createIconPanel(new JPanel(), new JLabel(getIcon(getImage())));
  }

  private String _image;

}
