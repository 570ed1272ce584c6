package com.elmerel.cd.gui;

import com.elmerel.cd.model.NavigatorType;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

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
}
