/*
 * Chained button whose isSelected always reports false; the inherited color methods read the model
 * directly, so they still follow the model's selection.
 */
package com.elmerel.cd.gui;

public class ChainedButton extends ChainedToggleButton {
    public ChainedButton(String label) {
        super(label);
    }

    public ChainedButton(String label, ChainedToggleButton previous) {
        super(label, previous);
    }

    public boolean isSelected() {
        return false;
    }
}
