/*
 * Base for the Jelly tags that build the toolbar: doTag takes the ToolBarPanel stored in the Jelly
 * context as "toolbar" and passes it to the subclass's doTag, which adds components to it. The two
 * createIconPanel methods lay a button out in a fixed-size vertical cell. One adds a text label
 * whose colour follows the button's mouse state, the other a rollover icon. getIcon resolves
 * toolbar icons by resource key, and fonts and colours come from the implemented Constants.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.MultilineLabelFactory;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

public abstract class AbstractToolbarTag extends TagSupport
implements Constants {

    /**
	 * Using Jelly, this method is the entry point to the Jelly tag.
	 */
	public void doTag(XMLOutput xmlOutput)
	    throws MissingAttributeException, JellyTagException {
		// The "toolbar" variable must hold a ToolBarPanel before this tag runs, or the cast fails.
		ToolBarPanel panel = (ToolBarPanel)getContext().getVariable("toolbar");
        doTag(panel);
	}


	/**
	 * Subclasses should implement this method and perform whatever tag
	 * processing they need to do.
	 */
	protected abstract void doTag(ToolBarPanel panel)
        throws MissingAttributeException, JellyTagException;

    /**
     * Builds a column of icon button, 6-pixel gap, label button, 2-pixel gap and glue. The label
     * button has no action of its own and forwards presses to the icon button, so both run the
     * same action with url as the action command. The button must already carry an icon, because
     * its width sizes the cell.
     */
    protected JPanel createIconPanel(JPanel iconPanel, final AbstractButton button, String labelText, Action action, String url, String tooltip) {
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        iconPanel.setAlignmentY((float)0.5);
        button.setAlignmentX((float)0.5);
        button.addActionListener(action);
        button.setActionCommand(url);
        button.setToolTipText(tooltip);
        iconPanel.add(button);

        final JComponent label = MultilineLabelFactory.create("|1" + labelText, new Font[] {LABEL_FONT}, 0.5f);
        JButton labelButton = new JButton();
        labelButton.add(label);
        labelButton.setToolTipText(tooltip);


        labelButton.setAlignmentX((float)0.5);

        iconPanel.add(Box.createVerticalStrut(6));
        iconPanel.add(labelButton);
        iconPanel.add(Box.createVerticalStrut(2));


        // The label colour tracks the icon button: selected on hover and release, clicked while
        // pressed, unselected on exit.
        button.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent mouseEvent) {
                label.setForeground(LABEL_SELECTED_COLOR);
            }

            public void mouseExited(MouseEvent mouseEvent) {
                label.setForeground(LABEL_UNSELECTED_COLOR);
            }

            public void mousePressed(MouseEvent mouseEvent) {
                label.setForeground(LABEL_CLICKED_COLOR);
            }

            public void mouseReleased(MouseEvent mouseEvent) {
                label.setForeground(LABEL_SELECTED_COLOR);
            }
        });

        labelButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent mouseEvent) {
                label.setForeground(LABEL_SELECTED_COLOR);
            }

            public void mouseExited(MouseEvent mouseEvent) {
                label.setForeground(LABEL_UNSELECTED_COLOR);
            }

            public void mousePressed(MouseEvent mouseEvent) {
                label.setForeground(LABEL_CLICKED_COLOR);
                // doClick fires the icon button's action listeners, so clicking the label runs the
                // action; this happens on press, not on release.
                button.doClick();
            }

            public void mouseReleased(MouseEvent mouseEvent) {
                label.setForeground(LABEL_SELECTED_COLOR);
            }
        });

        iconPanel.add(Box.createVerticalGlue());

        // The width is the wider of icon and label, e.g. a 40-pixel icon and a 55-pixel label give
        // a 55 x 62 cell. Preferred, minimum and maximum sizes are set alike, so the toolbar's
        // layout can neither stretch nor shrink the cell.
        int width = Math.max(button.getIcon().getIconWidth(), label.getPreferredSize().width);
        Dimension size = new Dimension(width, 62);
        iconPanel.setPreferredSize(size);
        iconPanel.setMinimumSize(size);
        iconPanel.setMaximumSize(size);
        iconPanel.setOpaque(false);
        return iconPanel;
    }

    /**
     * Rollover variant with no label: the 6-pixel gap sits above the button, and the cell is as
     * wide as the wider of the normal and rollover icons, e.g. 32 and 36 give 36 x 62. Both the
     * button's icon and roIcon must be non-null.
     */
    protected JPanel createIconPanel(JPanel iconPanel, AbstractButton button, Icon roIcon, Action action, String url, String tooltip) {
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        iconPanel.setAlignmentY((float)0.5);
        button.setAlignmentX((float)0.5);
        button.setAlignmentY((float)0.5);
        button.addActionListener(action);
        button.setActionCommand(url);
        button.setRolloverEnabled(true);
        button.setRolloverIcon(roIcon);
        button.setToolTipText(tooltip);

        iconPanel.add(Box.createVerticalStrut(6));
        iconPanel.add(button);
        iconPanel.add(Box.createVerticalStrut(2));

        int width = button.getIcon().getIconWidth();
        int roWidth = roIcon.getIconWidth();

        Dimension size = new Dimension(Math.max(width, roWidth), 62);
        iconPanel.setPreferredSize(size);
        iconPanel.setMinimumSize(size);
        iconPanel.setMaximumSize(size);
        iconPanel.setOpaque(false);

        return iconPanel;
    }

    protected Icon getIcon(String name) {
        // Maps a short name to a resource key, e.g. "search" becomes "ToolBar.searchIcon".
        name = "ToolBar."+name+"Icon";
        Icon icon = ResourceUtil.instance().getImageIconResource(name);
        return icon;
    }
}
