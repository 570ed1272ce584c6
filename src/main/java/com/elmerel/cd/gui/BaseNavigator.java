package com.elmerel.cd.gui;

import com.elmerel.cd.model.NavigatorType;

import com.elmerel.cd.util.LangUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Subclasses call init() from their constructor, and init() calls createInnardsPanel().
 */
public abstract class BaseNavigator extends JPanel {
    private boolean _selected = false;

    protected void init() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setOpaque(false);

        JPanel innards = createInnardsPanel();
        // A zero minimum size lets the X-axis BoxLayout shrink the innards below their preferred
        // width.
        innards.setMinimumSize(new Dimension());
        // With a zero minimum the row aligns its children at the top (BoxLayout takes the row's
        // alignment from the minimum sizes), so innards aligned on their centre got half the
        // row's height.
        innards.setAlignmentY(Component.TOP_ALIGNMENT);
        add(innards);
    }

    public abstract NavigatorType getType();

    protected abstract JPanel createInnardsPanel();

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
    }

    /**
     * The text component that cut, copy and paste act on; null (nothing to edit) unless a
     * navigator with one overrides this.
     */
    protected JTextComponent getTextComponent() {
        return null;
    }

    /**
     * Cut and copy need focus as well as a selection, so they act only on the focused navigator.
     */
    public boolean isCutable() {
        JTextComponent text = getTextComponent();
        return text != null && text.hasFocus() && !LangUtil.nullOrEmpty(text.getSelectedText());
    }

    public void cut() {
        if (isCutable()) {
            getTextComponent().cut();
        }
    }

    public boolean isCopyable() {
        return isCutable();
    }

    public void copy() {
        if (isCopyable()) {
            getTextComponent().copy();
        }
    }

    /**
     * Any non-null clipboard content counts; its data flavour is not checked before pasting.
     */
    public boolean isPasteable() {
        JTextComponent text = getTextComponent();
        return text != null && text.hasFocus()
            && Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) != null;
    }

    public void paste() {
        if (isPasteable()) {
            getTextComponent().paste();
        }
    }
}
