/*
 * Navigator with an empty vertical innards panel, reporting type SEARCH, that holds no text. Every
 * text query returns false or null, and cut, copy and paste throw UnsupportedOperationException.
 * It keeps its own selected flag, overriding the base accessors.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.model.NavigatorType;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class BlankNavigator extends BaseNavigator {
    private boolean _selected = false;

    public BlankNavigator() {
        // init calls createInnardsPanel during construction, which works because that override
        // uses no fields.
        super.init();
    }

    public NavigatorType getType() {
        // Reports SEARCH, unlike BlankResultsNavigator, which reports BLANK.
        return NavigatorType.SEARCH;
    }

    public JPanel createInnardsPanel() {
        return ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
    }

    protected JTextComponent getTextComponent() {
        return null;
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
    }

    public boolean hasText() {
        return false;
    }

    public boolean hasSelectedText() {
        return false;
    }

    public String getText() {
        return null;
    }

    public String getSelectedText() {
        return null;
    }

    /**
     * The capability checks all return false, so callers that check first never reach the throwing
     * methods.
     */
    public boolean isCutable() {
        return false;
    }

    public void cut() {
        throw new UnsupportedOperationException();
    }

    public boolean isCopyable() {
        return false;
    }

    public void copy() {
        throw new UnsupportedOperationException();
    }

    public boolean isPasteable() {
        return false;
    }

    public void paste() {
        throw new UnsupportedOperationException();
    }
}
