package com.elmerel.cd.plaf.bcd;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Sets the rollover icon for a toolbar button. 
 * The rollover icon is a rounded rectangle outline 
 * of the button icon.  
 *  
 */
public class BcdRolloverButtonUI extends BasicButtonUI {
    /**
     * Stateless shared instance; per-button state lives in the icon installed on each button.
     */
    private static final BcdRolloverButtonUI INSTANCE = 
                     new BcdRolloverButtonUI();

    /**
     * Returns the shared UI instance for a given button. 
     */
    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton)c;
        // Replaces the button's icon with a wrapper that keeps the previous icon as its source,
        // padded by 4 pixels.
        b.setIcon(new BcdRoundedRolloverIcon(b, 4));
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        BcdRoundedRolloverIcon icn = 
          (BcdRoundedRolloverIcon)((AbstractButton)c).getIcon();
        if (null != icn) icn.dispose();
    }
}
