/*
 * Horizontal row of keyed buttons in which each key owns an active and an inactive button, and the
 * panel's active flag picks which of the two is shown. A list keeps the keys in insertion order,
 * while a map holds each key's two buttons, the spacer strut placed before them and a visibility
 * flag. Changing the active flag rebuilds the row from that order.
 */
package com.elmerel.cd.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
    /**
     * Insertion order of the keys, needed because the HashMap alone has no order to rebuild the
     * row from.
     */
    private List _buttonLabels;
    private Map _buttonInfos;
    private int _buttonSpacing;
    private boolean _active;

    public ButtonPanel(int buttonSpacing) {
        _buttonLabels = new ArrayList();
        _buttonInfos = new HashMap();
        _active = true;
        init(buttonSpacing);
    }

    public ButtonPanel(int buttonSpacing, boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        _buttonLabels = new ArrayList();
        _buttonInfos = new HashMap();
        _active = true;
        init(buttonSpacing);
    }

    private void init(int buttonSpacing) {
        _buttonSpacing = buttonSpacing;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    public synchronized void addButton(Object key, JButton activeButton, JButton inactiveButton) {
        Component strut = Box.createHorizontalStrut(_buttonSpacing);
        _buttonLabels.add(key);
        _buttonInfos.put(key, new ButtonInfo(activeButton, inactiveButton, strut));
        add(strut);
        // Each key adds a strut and then its button, so with a spacing of 5 and keys A and B the
        // row is strut, A, strut, B.
        add(_active ? ((Component) (activeButton)) : ((Component) (inactiveButton)));
    }

    public synchronized void removeButton(Object key) {
        ButtonInfo info = getButtonInfo(key);
        _buttonLabels.remove(key);
        _buttonInfos.remove(key);
        remove(info.strut);
        // Removes whichever button of the pair is currently shown; the other one is not a child of
        // the panel.
        remove(_active ? ((Component) (info.activeButton)) : ((Component) (info.inactiveButton)));
    }

    public void setActive(boolean active) {
        if (active != _active) {
            _active = active;
            refresh();
        }
    }

    public void setButtonVisible(Object key, boolean visible) {
        ButtonInfo info = getButtonInfo(key);
        // Unknown keys are ignored. Both buttons and the strut are toggled together, so the
        // setting still holds after a later switch between active and inactive.
        if (null != info && visible != info.visible) {
            info.visible = visible;
            info.activeButton.setVisible(visible);
            info.inactiveButton.setVisible(visible);
            info.strut.setVisible(visible);
        }
    }

    private ButtonInfo getButtonInfo(Object key) {
        return (ButtonInfo) _buttonInfos.get(key);
    }

    private synchronized void refresh() {
        // Clears the panel and re-adds each strut and the active or inactive button, in key order.
        removeAll();
        for (Iterator itr = _buttonLabels.iterator(); itr.hasNext();) {
            Object label = itr.next();
            ButtonInfo info = getButtonInfo(label);
            add(info.strut);
            add(_active ? ((Component) (info.activeButton)) : ((Component) (info.inactiveButton)));
        }
        // A panel already shown lays out and paints its new buttons.
        revalidate();
        repaint();
    }

    private static class ButtonInfo {
        JButton activeButton;
        JButton inactiveButton;
        Component strut;
        boolean visible;

        public ButtonInfo(JButton activeButton, JButton inactiveButton, Component strut) {
            visible = true;
            this.activeButton = activeButton;
            this.inactiveButton = inactiveButton;
            this.strut = strut;
        }
    }
}
