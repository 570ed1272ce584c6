/*
 * Panel drawn by the CurvedPanelUI delegate that holds corner flags, a corner radius, a
 * border-visible flag and a rectangle color. The radius is either a fixed number or, when the
 * panel is built with a float ratio, worked out again from the current height on each call.
 */
package com.elmerel.cd.gui;

import java.awt.Color;

import javax.swing.JPanel;

public class CurvedPanel extends JPanel {
    /**
     * Powers of two, so corners combine with |; e.g. TOP_LEFT | BOTTOM_RIGHT is 9, and 0 selects
     * no corner.
     */
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_RIGHT = 8;
    private boolean _borderVisible;
    private Color _rectColor;
    /**
     * Null means ratio mode, in which _radiusRatio is used instead.
     */
    private Integer _radius;
    private int _corner;
    private float _radiusRatio;

    public CurvedPanel(int corner, int radius) {
        _borderVisible = true;
        _rectColor = new Color(75, 75, 75);
        _corner = corner;
        _radius = new Integer(radius);
    }

    public CurvedPanel(int corner, int radius, boolean border) {
        _borderVisible = true;
        _rectColor = new Color(75, 75, 75);
        _corner = corner;
        _radius = new Integer(radius);
        _borderVisible = border;
    }

    public CurvedPanel(int corner, float radiusRatio) {
        _borderVisible = true;
        _rectColor = new Color(75, 75, 75);
        _radius = null;
        _radiusRatio = radiusRatio;
        _corner = corner;
    }

    public CurvedPanel(int corner) {
        // Fixed radius 0; the no-argument form also passes 0, which sets no corner flag.
        this(corner, 0);
    }

    public CurvedPanel() {
        this(0, 0);
    }

    public int getRadius() {
        if (_radius != null) {
            return _radius.intValue();
        } else {
            // The cast truncates toward zero: a ratio of 0.25 at height 30 gives 7.
            return (int) ((float) getHeight() * _radiusRatio);
        }
    }

    public void setRadius(int radius) {
        // Setting a fixed radius leaves ratio mode for good.
        _radius = new Integer(radius);
    }

    public int getCorner() {
        return _corner;
    }

    public void setCorner(int corner) {
        _corner = corner;
    }

    public boolean getBorderVisible() {
        return _borderVisible;
    }

    public void setBorderVisible(boolean border) {
        _borderVisible = border;
    }

    public String getUIClassID() {
        return "CurvedPanelUI";
    }

    public Color getRectangleColor() {
        return _rectColor;
    }

    public void setRectangleColor(Color rectColor) {
        _rectColor = rectColor;
    }
}
