package com.elmerel.cd.gui;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog that shows itself centred over its owner frame, or over the screen when the owner is
 * not showing. Subclasses set their size (or pack) before calling {@link #showCentered()}.
 */
public class CenteredDialog extends JDialog {

    public CenteredDialog(Frame owner) {
        super(owner);
    }

    public CenteredDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public CenteredDialog(Frame owner, String title) {
        super(owner, title);
    }

    public CenteredDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Centres the dialog at its current size and shows it. A modal dialog blocks here until it
     * is closed.
     */
    public void showCentered() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
