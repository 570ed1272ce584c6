package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

import org.apache.log4j.Category;

public class BcdTextAreaUI extends BasicTextAreaUI {

    static Class textAreaUIClass;
    /**
     * The Class is looked up by name once and cached in textAreaUIClass. A failed lookup surfaces
     * as NoClassDefFoundError during class initialisation.
     */
    private static final Category LOG =
        Category.getInstance((textAreaUIClass == null)
            ? (textAreaUIClass = classForName("com.elmerel.cd.plaf.bcd.BcdTextAreaUI"))
            : textAreaUIClass);
  
    /**
     * Creates and returns a new UI for 'this' text area.
     *
     * @param c the component to create a UI for.
     * @return a new UI for the component.
     */
    public static ComponentUI createUI(final JComponent c) {
        LOG.debug("creating ui");
        // A new instance per text area, because text UIs keep per-component state.
        return new BcdTextAreaUI();
    }

    /**
     * Performs the following:
     * Calls super.
     * Restores the opaque property the component had before.
     * Registers the component and sets its selection color.
     *
     */
    public void installUI(final JComponent c) {
        LOG.debug("installing UI");
        // super.installUI may change the opaque flag from the defaults, so the caller's value is
        // saved and put back.
        boolean isOpaque = c.isOpaque();

        super.installUI(c);

        c.setOpaque(isOpaque);
        // Registration is paired with deregistration in uninstallUI.
        BritannicaLookAndFeel.instance().registerComponent(c);
        ((JTextArea)c).setSelectionColor(
          UIManager.getDefaults().getColor("TextPane.selectionBackground"));

        LOG.debug("UI installed");
    }

    public void uninstallUI(final JComponent c) {
        LOG.debug("uninstaling UI");
        super.uninstallUI(c);
        BritannicaLookAndFeel.instance().deregisterComponent(c);
        LOG.debug("UI uninstalled");
    }

    /**
     * Paints the text area.
     * Overridden to turn on RenderingHints.KEY_TEXT_ANTIALIASING while
     * updating the text area, restoring the previous hint afterwards.
     *
     * @param g the graphics object to use to paint.
     * @param c the component to paint.
     */
    public void update(final Graphics g, final JComponent c) {
        LOG.debug("updating");
        Graphics2D g2d = (Graphics2D) g;
        // The prior hint is saved so it can be restored after painting and other users of this
        // Graphics keep their setting.
        Object orig = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.update(g2d, c);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, orig);
        LOG.debug("updated");
    }

    static Class classForName (final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) { 
            // A checked exception is turned into an error so this method can be called from a
            // static initialiser.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
