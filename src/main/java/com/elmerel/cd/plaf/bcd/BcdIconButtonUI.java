package com.elmerel.cd.plaf.bcd;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicHTML;

public class BcdIconButtonUI extends BasicButtonUI {

    private static final BcdIconButtonUI INSTANCE = new BcdIconButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    public BcdIconButtonUI() {
    }

    /**
     * Sized to the icon only when the button has no child components and has an icon, to its
     * caption when that is HTML. A null result lets Swing fall back to the layout manager's size.
     */
    public Dimension getPreferredSize(JComponent c) {
        AbstractButton button = (AbstractButton) c;
        if (button.getComponentCount() == 0 && null != button.getIcon()) {
            return new Dimension(button.getIcon().getIconWidth(), button.getIcon().getIconHeight());
        }
        // an HTML caption (a link-like button) is sized as a plain button sizes it: without a size
        // here BasicButtonUI.getMinimumSize fails on the caption's HTML view
        if (c.getClientProperty(BasicHTML.propertyKey) != null) {
            return super.getPreferredSize(c);
        }
        return null;
    }

}
