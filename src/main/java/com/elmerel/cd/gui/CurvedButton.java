/*
 * JButton drawn by the CurvedButtonUI delegate that stores a corner value, one of four constants
 * from 0 to 3, and an outline color that stays null until set.
 */
package com.elmerel.cd.gui;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class CurvedButton extends JButton {
    /**
     * Single values from 0 to 3, not bit flags like CurvedPanel's, so they cannot be combined.
     */
    public static final int TOP_LEFT = 0;
    public static final int TOP_RIGHT = 1;
    public static final int BOTTOM_LEFT = 2;
    public static final int BOTTOM_RIGHT = 3;
    private Color _outlineColor;
    private int _corner;

    /**
     * Each constructor takes the corner last and stores it without a range check.
     */
    public CurvedButton(int corner) {
        _outlineColor = null;
        _corner = corner;
    }

    public CurvedButton(String text, int corner) {
        super(text);
        _outlineColor = null;
        _corner = corner;
    }

    public CurvedButton(Icon icon, int corner) {
        super(icon);
        _outlineColor = null;
        _corner = corner;
    }

    public CurvedButton(Action a, int corner) {
        super(a);
        _outlineColor = null;
        _corner = corner;
    }

    public CurvedButton(String text, Icon icon, int corner) {
        super(text, icon);
        _outlineColor = null;
        _corner = corner;
    }

    public String getUIClassID() {
        return "CurvedButtonUI";
    }

    public int getCorner() {
        return _corner;
    }

    public void setOutline(Color color) {
        _outlineColor = color;
    }

    public Color getOutline() {
        return _outlineColor;
    }
}
