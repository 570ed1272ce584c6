package com.elmerel.cd.htmllayout.impl;

import java.awt.Component;

/**
 * Placeholder layout component for HTML content. It has no AWT component,
 * takes no space and ignores bounds and visibility changes.
 */
public final class LayoutHTMLComponent implements LayoutComponent {

    /**
     * Callers get no AWT component here and must handle null. The reported size is always 0 by 0.
     */
    public Component getComponent() {
        return null;
    }

    public void setBounds(int xoff, int yoff, int width, int height) {
    }

    public void setVisible(boolean isVisible) {
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public void dispose() {
    }

    boolean _frameBorder = true;
}
