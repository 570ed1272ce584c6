/*
 * Stacks a header row above subclass-built innards in a vertical BoxLayout, forming a results
 * navigator panel. Subclasses supply the innards and the navigator type, and can override the
 * header or its type panel. A selection flag is stored here without affecting layout.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.model.NavigatorType;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public abstract class BaseResultsNavigator extends JPanel {
    private boolean _selected = false;

    public BaseResultsNavigator() {
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
    }

    /**
     * The header component goes above the innards; BaseSearchResultsNavigator overrides this.
     */
    protected void init() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);

        // The header is added first so it sits above the innards in the vertical box.
        add(createHeaderComponent());
        JPanel innardsPanel = createInnardsPanel();
        add(innardsPanel);
    }

    protected Component createHeaderComponent() {
        JPanel panel = ControlPanelUtils.makeXPanelSlice();
        panel.setOpaque(true);
        // The default createNavigatorTypePanel returns null, so subclasses that use this header
        // must override it.
        panel.add(createNavigatorTypePanel());
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        return panel;
    }

    /**
     * Subclasses that keep the default header override this to supply the content of its row.
     */
    protected JPanel createNavigatorTypePanel() {
        return null;
    }

    public abstract NavigatorType getType();

    protected abstract JPanel createInnardsPanel();
}
