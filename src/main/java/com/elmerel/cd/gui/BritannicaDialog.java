/*
 * Base for non-resizable dialogs with a content area in the center and a button bar along the
 * bottom. Subclasses fill the upper panel and register buttons with the addButton methods. The
 * buttons are placed into the bar only when show is called, which then packs the dialog and passes
 * it to GuiUtil.center. The two-argument constructor makes the dialog modal.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.util.GuiUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class BritannicaDialog extends JDialog {
    private List _buttonList;
    protected JPanel _upperPanel;
    protected JPanel _lowerPanel;

    public BritannicaDialog(Frame parent, String title) {
        this(parent, title, true);
    }

    public BritannicaDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        _buttonList = new ArrayList();
        JComponent contentPane = (JComponent) getContentPane();
        // Both setup methods can be overridden and run from this constructor, which in Java
        // happens before any subclass field initializers have run.
        setupUpperPanel();
        setupLowerPanel();
        setResizable(false);
    }

    /**
     * The button bar is rebuilt on each call, so buttons added after an earlier show appear on the
     * next one without being duplicated.
     */
    public void show() {
        setupButtons();
        pack();
        GuiUtil.center(this);
        super.show();
    }

    protected void setupUpperPanel() {
        _upperPanel = new JPanel();
        _upperPanel.setOpaque(false);
        // The string constraints are BorderLayout positions, the default layout of a JDialog
        // content pane.
        getContentPane().add(_upperPanel, "Center");
    }

    protected void setupLowerPanel() {
        _lowerPanel = new JPanel();
        // The button bar is fixed at 31 pixels high while its width is free.
        _lowerPanel.setLayout(new BoxLayout(_lowerPanel, BoxLayout.X_AXIS));
        _lowerPanel.setMinimumSize(new Dimension(0, 31));
        _lowerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 31));
        _lowerPanel.setPreferredSize(new Dimension(0, 31));
        getContentPane().add(_lowerPanel, "South");
    }

    protected JPanel getUpperPanel() {
        return _upperPanel;
    }

    protected JPanel getLowerPanel() {
        return _lowerPanel;
    }

    protected JButton addButton(JButton button) {
        // A button with no name, or an empty one, takes its label text as its name; e.g. a button
        // labelled OK gets the name OK.
        if (button.getName() == null || button.getName().length() == 0) {
            button.setName(button.getText());
        }
        _buttonList.add(button);
        return button;
    }

    /**
     * Inserts at the given position in the bar order and shifts later buttons right; the button's
     * name is left as it is.
     */
    protected JButton addButton(int index, JButton button) {
        _buttonList.add(index, button);
        return button;
    }

    protected JButton addButton(String text, ActionListener action) {
        return addButton(text, false, action);
    }

    protected JButton addButton(String text, boolean isDefault, ActionListener action) {
        JButton button = createButton(text, isDefault);
        button.addActionListener(action);
        return addButton(button);
    }

    protected JButton createButton(String text) {
        return createButton(text, false);
    }

    protected JButton createButton(String text, boolean isDefault) {
        JButton button = new JButton(text);
        if (isDefault) {
            // A root pane holds one default button, so the last button created with isDefault true
            // replaces any earlier one.
            getLayeredPane().getRootPane().setDefaultButton(button);
        }
        return button;
    }

    protected JButton addButton(Action action) {
        JButton button = new JButton(action);
        addButton(button);
        return button;
    }

    protected int getButtonCount() {
        return _buttonList.size();
    }

    private void setupButtons() {
        _lowerPanel.removeAll();
        if (_buttonList.size() > 0) {
            // Glue on both sides centers the row, and a 12-pixel strut goes between each pair of
            // buttons but not after the last one.
            _lowerPanel.add(Box.createHorizontalGlue());
            Iterator iter = _buttonList.iterator();
            while (iter.hasNext()) {
                _lowerPanel.add((JButton) iter.next());
                if (iter.hasNext()) {
                    _lowerPanel.add(Box.createHorizontalStrut(12));
                }
            }
            _lowerPanel.add(Box.createHorizontalGlue());
        }
    }
}
