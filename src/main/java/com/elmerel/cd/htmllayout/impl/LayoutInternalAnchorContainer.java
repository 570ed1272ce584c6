package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import org.apache.log4j.Category;

/**
 * Base class for internal anchor container.
 */
public class LayoutInternalAnchorContainer extends LayoutContainer {

    private static final Category _log = Category.getInstance(LayoutInternalAnchorContainer.class);

    protected String _anchorName;

    public LayoutInternalAnchorContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, String anchorName) {
        super(layoutEng, style, 0);
        _anchorName = anchorName;
    }

    /**
     * Overrides applyWithXY so that we can register the anchor at its exact
     * position rather than at the beginning of the line.
     */
    public LayoutContainer applyWithXYUntil(int xoff, int yoff, ApplyXYFunc f) {

        if (_log.isDebugEnabled()) {
            _log.debug("LayoutInternalAnchorContainer.applyWithXYUntil: x,y: " + xoff + "," + yoff);
        }

        // The anchor is registered at this exact offset on every call, before f runs. The function
        // is applied to this container alone.
        getLayoutEngine().addInternalAnchor(_anchorName, xoff, yoff);
        return f.apply(this, xoff, yoff);
    }

    public String toString() {
        return getClass().getName() + "<anchorName=" + _anchorName + ">";
    }
}
