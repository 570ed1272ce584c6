/*
 * Metal combo box editor whose text field gets an empty border of 1 pixel top and bottom and 3
 * pixels left and right.
 */
package com.elmerel.cd.gui;

import javax.swing.BorderFactory;
import javax.swing.plaf.metal.MetalComboBoxEditor;

public class BcdComboBoxEditor extends MetalComboBoxEditor {
    public BcdComboBoxEditor() {
        editor.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
    }

    /**
     * Implementing UIResource marks the editor as one installed by a look and feel rather than by
     * the application.
     */
    public static class UIResource extends BcdComboBoxEditor implements javax.swing.plaf.UIResource {
    }

}
