/*
 * Toggle button drawn as a small filled triangle that points down when expanded and right when
 * collapsed, and sized from that state. Selecting the button also sets the expanded state, so
 * toggling flips the arrow.
 */
package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToggleButton;

public class BcdBrowseArrowButton extends JToggleButton {
    private Color _foregroundColor;
    private boolean _isExpanded;

    public BcdBrowseArrowButton(boolean isExpanded) {
        _isExpanded = isExpanded;
        _foregroundColor = new Color(117, 114, 151);
        setRequestFocusEnabled(false);
        setOpaque(false);
    }

    public void paint(Graphics g) {
        int w = getSize().width;
        int h = getSize().height;
        g.setColor(_foregroundColor);
        // Row i runs from x=i to a right edge that shrinks by one each row; at the 7x4 preferred
        // size the rows span 0-7, 1-6, 2-5 and 3-4, which gives a downward triangle.
        if (_isExpanded) {
            for (int i = 0; i < h; i++) {
                g.drawLine(i, i, w, i);
                w--;
            }
        } else {
            // The same narrowing by column: at 4x7 the columns span y 0-7, 1-6, 2-5 and 3-4, which
            // gives a right-pointing triangle.
            for (int i = 0; i < w; i++) {
                g.drawLine(i, i, i, h);
                h--;
            }
        }
    }

    public void setExpanded(boolean expanded) {
        _isExpanded = expanded;
    }

    public boolean isExpanded() {
        return _isExpanded;
    }

    public void setSelected(boolean selected) {
        super.setSelected(selected);
        _isExpanded = selected;
    }

    public Dimension getPreferredSize() {
        // Expanded is wide and flat, collapsed is tall and narrow; minimum and maximum return this
        // same size, so layouts cannot stretch the arrow.
        if (_isExpanded) {
            return new Dimension(7, 4);
        }
        return new Dimension(4, 7);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

}
