package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.awt.Component;
import java.awt.Shape;

/**
 * An overlay image container
 */
public class LayoutOverlayImageContainer extends LayoutContainer {

    private Shape _shape;

    public LayoutOverlayImageContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, Shape shape) {
        super(layoutEng, style, 0);
        _shape = shape;
    }

    /**
     * Return this container only if the hit test is within _shape.
     */
    public LayoutContainer hitTest(int hitx, int hity, int xoff, int yoff) {
        // The shape is in container-local coordinates, so the hit point is shifted by the offsets.
        // Points outside the shape return null, and no children are tested.
        if (_shape.contains(hitx - xoff, hity - yoff)) {
            return this;
        } else {
            return null;
        }
    }

    /**
     * Overlay images are floatable
     */
    public boolean isFloatable() {
        return true;
    }
    
    protected void doMouseEnter(boolean isEnter, Component comp, int mousex, int mousey, int xoff, int yoff) {
        // inform style
        getLayoutStyle().recordMouseEnter(isEnter);
        super.doMouseEnter(isEnter, comp, mousex, mousey, xoff, yoff);
    }
}
