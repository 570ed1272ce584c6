/*
 * Places the inner container inside this one's margins. The inner offset is shifted by the left
 * and top margins, and the reported size adds all four margins around the inner or hard size.
 * Without a hard width, the inner width limit is reduced by the left and right margins.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

/**
 * This container is offset inside of another container by its margins.
 */
public class LayoutOffsetContainer extends LayoutEmbeddingContainer {

    public LayoutOffsetContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, int limitWidth) {
        this(layoutEng, style, limitWidth, -1, -1);
    }

    public LayoutOffsetContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, int limitWidth, int hardWidth,
            int hardHeight) {
        super(layoutEng, style, limitWidth, hardWidth, hardHeight);

        if (hardWidth < 0) {
            // Example: limitWidth 600 with margins 20 and 10 leaves 570 for the inner container,
            // while a hard width of 300 is passed on unreduced.
            _embeddedLimWidth -= (style.getMarginLeft() + style.getMarginRight());
        }
    }

    public int getEmbeddedXoff() {
        return super.getEmbeddedXoff() + getLayoutStyle().getMarginLeft();
    }

    public int getEmbeddedYoff() {
        return super.getEmbeddedYoff() + getLayoutStyle().getMarginTop();
    }

    public int curWidth() {
        return getLayoutStyle().getMarginLeft() + super.curWidth() + getLayoutStyle().getMarginRight();
    }

    public int curHeight() {
        return getLayoutStyle().getMarginTop() + super.curHeight() + getLayoutStyle().getMarginBottom();
    }

    public static int getInnerOuterWidthDiff(LayoutStyle style) {
        // Example: margins 20 and 10 give 30, since the base difference is 0.
        return LayoutEmbeddingContainer.getInnerOuterWidthDiff() + style.getMarginLeft() + style.getMarginRight();
    }
}
