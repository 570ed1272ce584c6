package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

public class LayoutSpaceContainer extends LayoutTextContainer {
    public LayoutSpaceContainer(HtmlLayoutEngine layoutEng, LayoutStyle style) {
        super(layoutEng, style, " ");
    }

    /**
     * A space is soft only under word wrap. Soft spaces are dropped at a row start and when they
     * repeat.
     */
    public boolean isSoftSpace() {
        return getLayoutStyle().getWordWrap();
    }

    //so words with soft spaces between them are not concatenated.
    protected boolean isAtomicConcatenatable() {
        return false;
    }
}
