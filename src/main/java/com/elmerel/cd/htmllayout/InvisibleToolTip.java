package com.elmerel.cd.htmllayout;

import java.awt.Graphics;

import javax.swing.JToolTip;

/**
 * A tooltip that shows nothing, for items that have no tooltip.
 */
public class InvisibleToolTip extends JToolTip {
    public void paint(Graphics g) {
    }
}
