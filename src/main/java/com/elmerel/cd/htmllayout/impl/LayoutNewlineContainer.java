/*
 * Stands for a line break: an empty text container that draws nothing and contributes only a
 * newline character when copied as part of a selection.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.awt.Graphics;

/**
 * Newline container.
 */
public class LayoutNewlineContainer extends LayoutTextContainer {

    public LayoutNewlineContainer(HtmlLayoutEngine layoutEng, LayoutStyle style) {
        super(layoutEng, style, "");
    }

    /**
     * Renders nothing.
     */
    protected void doRender(Graphics gr, int xoff, int yoff) {
    }

    /**
     * Add newline if this container is selected.
     */
    protected void doCopySelection(StringBuffer textBuf, int xoff, int yoff) {

        if (isSelected()) {
            textBuf.append("\n");
        }
    }
}
