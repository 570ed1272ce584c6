/*
 * Base for Jelly tags that each contribute one element to a toolbar panel held in the Jelly
 * context. doTag(XMLOutput) looks up the panel under the TOOLBAR variable, creates a hand cursor,
 * then passes the panel to the subclass's doTag(ToolBarPanel). Subclasses build their components
 * through the createIconPanel variants, which stack a button or label vertically between fixed
 * struts and pin the panel to one size derived from icon widths. They load images through getIcon,
 * which turns a short name into a resource key.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.MultilineLabelFactory;
import com.elmerel.cd.gui.RolloverEmulatingButtonFocusListener;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.Cursor;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * Factory methods for creating toolbar components.
 *
 */
public abstract class AbstractToolbarTag extends TagSupport
    implements Constants
{
    /**
     * Recreated on every doTag(XMLOutput) call before the subclass runs. If it is still null,
     * setCursor(null) makes the button inherit its parent's cursor.
     */
    private Cursor _cursor;

    public void doTag(XMLOutput xmlOutput) throws MissingAttributeException, JellyTagException
    {
        // An earlier script step must have stored the panel under TOOLBAR. If the variable is
        // absent, the cast yields null and the subclass receives null.
        ToolBarPanel panel = (ToolBarPanel)getContext().getVariable(TOOLBAR);
        _cursor = new Cursor(Cursor.HAND_CURSOR);
        doTag(panel);
    }

    protected abstract void doTag(ToolBarPanel panel)
        throws MissingAttributeException, JellyTagException;

    /**
     * Builds an icon button with a text label beneath it. The label sits inside its own JButton,
     * so clicking the text fires the icon button through doClick, and hovering over either the
     * icon or the text recolours the label. The button must already carry an icon, because its
     * width is read below.
     */
    protected JPanel createIconPanel(final JPanel iconPanel,
                                     final AbstractButton button,
                                     String labelText,
                                     Action action,
                                     String url,
                                     String tooltip)
    {
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        iconPanel.setAlignmentY(0.5f);

        button.setAlignmentX(0.5f);
        button.addActionListener(action);
        button.setActionCommand(url);
        button.setToolTipText(tooltip);
        createFocusListener(button);
        iconPanel.add(button);

        final JComponent label = MultilineLabelFactory.create("|1" + labelText,
                                              new Font[] { LABEL_FONT },
                                              0.5f);

        JButton labelButton = new JButton();
        labelButton.add(label);
        labelButton.setToolTipText(tooltip);
        labelButton.setAlignmentX(0.5f);

        iconPanel.add(Box.createVerticalStrut(6));
        iconPanel.add(labelButton);
        iconPanel.add(Box.createVerticalStrut(2));

        // Both buttons apply the same colours, so the label highlights the same way whether the
        // pointer is over the icon or the text. On exit the label returns to the look-and-feel
        // "text" colour.
        button.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                label.setForeground(UIManager.getColor("Library.darkBackground"));
            }

            public void mouseExited(MouseEvent e)
            {
                label.setForeground(UIManager.getColor("text"));
            }
        });

        labelButton.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                label.setForeground(UIManager.getColor("Library.darkBackground"));
            }

            public void mouseExited(MouseEvent e)
            {
                label.setForeground(UIManager.getColor("text"));
            }
            // Clicking the text runs the icon button's action listeners exactly as a click on the
            // icon would.
            public void mouseClicked(MouseEvent e)
            {
                button.doClick();
            }
        });

        iconPanel.add(Box.createVerticalGlue());

        // Width is the larger of the icon and the label, and height is always ICON_HEIGHT; for
        // example, a 48-pixel icon with a 70-pixel label gives 70 x 62. Equal preferred, minimum
        // and maximum sizes keep layouts that honour them from resizing the panel.
        int width = Math.max(button.getIcon().getIconWidth(),
                             label.getPreferredSize().width);
        Dimension size = new Dimension(width, ICON_HEIGHT);
        iconPanel.setPreferredSize(size);
        iconPanel.setMinimumSize(size);
        iconPanel.setMaximumSize(size);
        iconPanel.setOpaque(false);

        return iconPanel;
    }

    /**
     * Builds an icon-only button that shows roIcon on rollover and displays the hand cursor. Both
     * icons must be non-null. Width is the wider of the two icons; for example, 40 and 44 pixels
     * give a 44 x 62 panel.
     */
    protected JPanel createIconPanel(final JPanel iconPanel,
                                     final AbstractButton button,
                                     Icon roIcon,
                                     Action action,
                                     String url,
                                     String tooltip)
    {
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        iconPanel.setAlignmentY(0.5f);

        button.setAlignmentX(0.5f);
        button.setAlignmentY(0.5f);
        button.addActionListener(action);
        button.setActionCommand(url);
        button.setRolloverEnabled(true);
        button.setRolloverIcon(roIcon);
        button.setToolTipText(tooltip);
        button.setCursor(_cursor);
        createFocusListener(button);

        iconPanel.add(Box.createVerticalStrut(6));
        iconPanel.add(button);
        iconPanel.add(Box.createVerticalStrut(2));

        int width = button.getIcon().getIconWidth();
        int roWidth = roIcon.getIconWidth();
        Dimension size = new Dimension(Math.max(width, roWidth),ICON_HEIGHT);
        iconPanel.setPreferredSize(size);
        iconPanel.setMinimumSize(size);
        iconPanel.setMaximumSize(size);
        iconPanel.setOpaque(false);

        return iconPanel;
    }

    /**
     * Wraps a plain label with no action. The panel is sized to exactly the label icon's width and
     * height rather than ICON_HEIGHT, so the label must carry an icon.
     */
    protected JPanel createIconPanel(JPanel iconPanel, final JLabel label)
    {
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        iconPanel.setAlignmentY(0.5f);

        label.setAlignmentX(0.5f);
        label.setAlignmentY(0.5f);

        iconPanel.add(Box.createVerticalStrut(6));
        iconPanel.add(label);
        iconPanel.add(Box.createVerticalStrut(2));

        int width = label.getIcon().getIconWidth();
        int height = label.getIcon().getIconHeight();
        Dimension size = new Dimension(width,height);
        iconPanel.setPreferredSize(size);
        iconPanel.setMinimumSize(size);
        iconPanel.setMaximumSize(size);
        iconPanel.setOpaque(false);

        return iconPanel;
    }

    /**
     * Builds the resource key from the name; for example, "home" becomes "ToolBar.homeIcon". A
     * null name gives the key "ToolBar.nullIcon" through string concatenation.
     */
    protected Icon getIcon(String name)
    {
        name = ICON_PREFIX + name + ICON_SUFFIX;
        Icon i = ResourceUtil.instance().getImageIconResource(name);
        return i;
    }

    /**
     * Called for the main button in both button-building variants, but not for the separate text
     * button.
     */
    protected void createFocusListener(AbstractButton b)
    {
        b.addFocusListener(new RolloverEmulatingButtonFocusListener(b));
    }

}
