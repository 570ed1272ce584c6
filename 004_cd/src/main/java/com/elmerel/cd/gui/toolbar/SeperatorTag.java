/*
 * Jelly tag that adds a fixed-size column holding a VerticalSeparator to the toolbar.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.gui.VerticalSeparator;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class SeperatorTag extends AbstractToolbarTag {
	/**
	 * Adds a vertical separator panel to the toolbar.
	 */
	protected void doTag(ToolBarPanel panel)
	throws MissingAttributeException, JellyTagException {
		panel.add(createSeparatorPanel());
	}

    private JPanel createSeparatorPanel() {
        JPanel separatorPanel = new JPanel();
        separatorPanel.setLayout(new BoxLayout(separatorPanel, BoxLayout.Y_AXIS));
        separatorPanel.setAlignmentY((float)0.5);

        separatorPanel.add(new VerticalSeparator());
        // The preferred size of 1 x 52 is copied into the minimum and maximum below, so the layout
        // keeps the column at exactly that size; the glue added after the separator sits beneath
        // it.
        separatorPanel.setPreferredSize(new Dimension(1, 52));

        separatorPanel.add(Box.createVerticalGlue());

        separatorPanel.setMinimumSize(separatorPanel.getPreferredSize());
        separatorPanel.setMaximumSize(separatorPanel.getPreferredSize());
        separatorPanel.setOpaque(false);

        return separatorPanel;
    }
}
