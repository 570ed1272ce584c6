/*
 * LayoutComponent with no backing AWT component: getComponent returns null, both sizes are zero,
 * and the other methods do nothing.
 */
package com.elmerel.cd.htmllayout.impl;

import java.awt.Component;

public class FormLayoutComponent implements LayoutComponent {
    public Component getComponent() { return null; }
    public void dispose() {}
    public void setBounds(int xoff, int yoff, int width, int height) {}
    public void setVisible(boolean isVisible) {}
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
