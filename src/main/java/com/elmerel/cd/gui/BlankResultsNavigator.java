/*
 * Results navigator of type BLANK with a 5-pixel vertical strut as its header and an empty
 * vertical innards panel. It holds no text: every text query returns false or null, and cut, copy
 * and paste throw UnsupportedOperationException. BaseSearchPanel creates one as its initial panel.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.model.NavigatorType;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class BlankResultsNavigator extends BaseResultsNavigator {
    /**
     * Selected state kept here, in place of the base class's own.
     */
    private boolean _selected = false;

    public BlankResultsNavigator() {
        super.init();
    }

    public NavigatorType getType() {
        return NavigatorType.BLANK;
    }

    protected Component createHeaderComponent() {
        return Box.createVerticalStrut(5);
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
