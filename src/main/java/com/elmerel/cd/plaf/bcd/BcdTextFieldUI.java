/*
 * Text field UI that registers each field with BritannicaLookAndFeel on install and deregisters it
 * on uninstall, and sets the selection color from the TextField.selectionBackground default.
 */
package com.elmerel.cd.plaf.bcd;

import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

import org.apache.log4j.Category;

public class BcdTextFieldUI extends BasicTextFieldUI {
    static Class textFieldUIClass;
    /**
     * The class is found by name the first time and cached in textFieldUIClass; if it is missing,
     * class loading fails with NoClassDefFoundError.
     */
    private static final Category LOG = Category.getInstance(
        (textFieldUIClass == null) ?
            (textFieldUIClass = classForName(
                "com.elmerel.cd.plaf.bcd.BcdTextFieldUI")
            ):textFieldUIClass
        );
    /**
     * Creates and returns a new UI for 'this' text field.
     *
     * @param c the component to create a UI for.
     * @return a new UI for the component.
     */
    public static ComponentUI createUI(final JComponent c) {
        // Each field gets its own UI instance.
        return new BcdTextFieldUI();
    }

    public void installUI(final JComponent c) {
        super.installUI(c);
        // Runs after super.installUI, so the selection color set next is not replaced by the
        // defaults installed there.
        BritannicaLookAndFeel.instance().registerComponent(c);
        ((JTextField)c).setSelectionColor(
          UIManager.getDefaults().getColor("TextField.selectionBackground"));
    }

    public void uninstallUI(final JComponent c) {
        super.uninstallUI(c);
        BritannicaLookAndFeel.instance().deregisterComponent(c);
    }

    static Class classForName (final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Converts the checked exception to an error so it can be thrown from a static
            // initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
