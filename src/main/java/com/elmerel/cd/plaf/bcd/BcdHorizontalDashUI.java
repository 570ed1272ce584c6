/*
 * Draws a row of short dashes across the component's width in a colour read from UIManager at
 * install time. One shared instance serves every dash, so each installUI reloads the colour into
 * that instance's field. installUI also registers the component with the look and feel, and
 * uninstallUI deregisters it.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.gui.HorizontalDash;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Category;

public class BcdHorizontalDashUI extends ComponentUI {
    private static final BcdHorizontalDashUI INSTANCE = new BcdHorizontalDashUI();
    static Class ownClass;
    /**
     * ownClass is filled in on first use; classForName turns a missing class into
     * NoClassDefFoundError.
     */
    private static final Category LOG = Category.getInstance(ownClass == null ? (ownClass = classForName("com.elmerel.cd.plaf.bcd.BcdHorizontalDashUI")) : ownClass);

    private static final int DASH_WIDTH = 3;
    private static final int DASH_HEIGHT = 1;
    private static final int DASH_SPACING = 2;

    private Color _foregroundColor;

    public BcdHorizontalDashUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    public void installUI(JComponent c) {
        LOG.debug("installing HorizontalDashUI");
        super.installUI(c);
        _foregroundColor = UIManager.getColor("HorizontalDash.foreground");
        BritannicaLookAndFeel.instance().registerComponent(c);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        BritannicaLookAndFeel.instance().deregisterComponent(c);
    }


    public void paint(Graphics g, JComponent c) {
        if (LOG.isDebugEnabled())
            LOG.debug("painting Horizontal dash with foreground color: " + _foregroundColor);
        HorizontalDash dash = (HorizontalDash) c;
        int w = dash.getWidth();
        g.setColor(_foregroundColor);
        // drawLine(i, 0, i++, ...) reads i twice before the increment, so each pass draws a
        // vertical segment at one x and steps right: three columns, then a two-pixel gap, a period
        // of 5. For w = 12 the dashes cover x 0-2, 5-7 and 10-12, since the inner loop does not
        // check w.
        for (int i = 0; i < w; ) {
            for (int j = 0; j < DASH_WIDTH; j++) {
                g.drawLine(i, 0, i++, DASH_HEIGHT);
            }
            for (int j = 0; j < DASH_SPACING; j++) {
                i++;
            }
        }
    }

    /**
     * Width may stretch without limit while height stays at DASH_HEIGHT.
     */
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, DASH_HEIGHT);
    }

    public Dimension getMinimumSize(JComponent c) {
        return new Dimension(0, DASH_HEIGHT);
    }

    /**
     * Loads a class by name, rethrowing a missing class as an error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
