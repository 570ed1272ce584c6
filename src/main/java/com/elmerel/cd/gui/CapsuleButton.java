/*
 * JButton named after its caption and drawn by the UI delegate under the CapsuleButtonUI class ID.
 */
package com.elmerel.cd.gui;

import javax.swing.JButton;

public class CapsuleButton extends JButton {
    public CapsuleButton(String caption) {
        super(caption);
        setName(caption);
    }

    public String getUIClassID() {
        return "CapsuleButtonUI";
    }
}
