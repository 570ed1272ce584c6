/*
 * Toggle button that links to neighbours in a doubly linked chain and is drawn by the
 * ChainedToggleButtonUI delegate. It returns its own colors when selected or rolled over, tells
 * which button a mouse point belongs to, and builds an arc-shaped area from its height.
 */
package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JToggleButton;

public class ChainedToggleButton extends JToggleButton {
    public static final int TAB_GUTTER = 1;
    public static final int TAB_ROUNDED_CORNER_RADIUS = 4;
    public static final int ARC_SEPARATION_WIDTH = 2;
    private ChainedToggleButton _previous;
    private ChainedToggleButton _next;
    private Color _selectedBackground;
    private Color _selectedForeground;
    private Color _rolloverForeground;

    public ChainedToggleButton(String label) {
        this(label, null);
    }

    public ChainedToggleButton(String label, boolean selected) {
        this(label, null, selected);
    }

    public ChainedToggleButton(String label, ChainedToggleButton previous) {
        this(label, previous, false);
    }

    public ChainedToggleButton(String label, ChainedToggleButton previous, boolean selected) {
        super(label, selected);
        _previous = null;
        _next = null;
        // Linking through the setter also points the previous button's next link at this one.
        setPrevious(previous);
    }

    public String getUIClassID() {
        return "ChainedToggleButtonUI";
    }

    /**
     * Sets the link in both directions; links held by former neighbours are not changed.
     */
    public void setNext(ChainedToggleButton next) {
        _next = next;
        if (_next != null) {
            _next._previous = this;
        }
    }

    public void setPrevious(ChainedToggleButton previous) {
        _previous = previous;
        if (_previous != null) {
            _previous._next = this;
        }
    }

    public void setSelectedBackground(Color color) {
        _selectedBackground = color;
    }

    public void setSelectedForeground(Color color) {
        _selectedForeground = color;
    }

    public void setRolloverForeground(Color color) {
        _rolloverForeground = color;
    }

    /**
     * Selection takes priority over rollover. The selected and rollover colors stay null until
     * their setters are called, and in that case null is returned.
     */
    public Color getForeground() {
        if (getModel().isSelected()) {
            return _selectedForeground;
        }
        if (getModel().isRollover()) {
            return _rolloverForeground;
        } else {
            return super.getForeground();
        }
    }

    public Color getBackground() {
        return getModel().isSelected() ? _selectedBackground : super.getBackground();
    }

    public ChainedToggleButton getNext() {
        return _next;
    }

    public ChainedToggleButton getPrevious() {
        return _previous;
    }

    /**
     * Here this is always the button itself; the listener asks it which button a mouse point
     * belongs to.
     */
    public ChainedToggleButton getResponsibleButton(Point point) {
        return this;
    }

    protected ChainedToggleButton getAlternateButton() {
        return getPrevious();
    }

    public Area getArcShape() {
        // For height h the box is h+2 wide and h tall. The path starts one pixel above the
        // top-left corner, curves down to one pixel below the bottom-right corner, and closes
        // along the right and top. XOR keeps the part of the box below and left of the curve plus
        // the thin parts of the path just outside the box; e.g. h=20 gives a 22x20 box.
        int height = getHeight();
        Area arcShape = new Area(new Rectangle(0, 0, height + 2, height));
        GeneralPath arcPath = new GeneralPath();
        arcPath.moveTo(0.0F, -1F);
        arcPath.quadTo(0.0F, height + 1, height + 2, height + 1);
        arcPath.lineTo(height + 2, -1F);
        arcPath.closePath();
        arcShape.exclusiveOr(new Area(arcPath));
        return arcShape;
    }
}
