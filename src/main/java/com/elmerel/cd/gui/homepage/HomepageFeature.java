package com.elmerel.cd.gui.homepage;

import com.elmerel.cd.gui.HeaderPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A feature box of a homepage (painted by the look and feel's HomepageFeatureUI): a title in its
 * header band and a row of feature icons (HomepageFeatureIconUI), each running an action.
 */
public class HomepageFeature extends HeaderPanel
{
    private final JPanel _icons = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));

    public HomepageFeature(String title)
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The header band runs from y 9 to 24 right of x 29; the body starts at y 31.
        setBorder(BorderFactory.createEmptyBorder(8, 36, 6, 6));
        JLabel label = new JLabel(title);
        label.setAlignmentX(LEFT_ALIGNMENT);
        add(label);
        add(Box.createVerticalStrut(10));
        _icons.setOpaque(false);
        _icons.setAlignmentX(LEFT_ALIGNMENT);
        add(_icons);
    }

    public String getUIClassID()
    {
        return "HomepageFeatureUI";
    }

    /**
     * Adds an icon that runs the action when clicked; the action's name becomes its tooltip.
     */
    public void addFeature(Icon icon, Action action, String tooltip)
    {
        JButton button = new JButton(action)
        {
            public String getUIClassID()
            {
                return "HomepageFeatureIconUI";
            }
        };
        button.setText(null);
        button.setIcon(icon);
        button.setToolTipText(tooltip);
        if (icon != null)
        {
            button.setPreferredSize(new Dimension(icon.getIconWidth() + 4, icon.getIconHeight() + 4));
        }
        _icons.add(button);
    }
}
