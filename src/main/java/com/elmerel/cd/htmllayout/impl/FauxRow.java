/*
 * Overrides LayoutRowContainer so that accept and wouldAccept always return false and both size
 * queries return 0, whatever style or limit width it was built with.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

/**
 * A row that accepts no content and takes up no space.
 */
public class FauxRow extends LayoutRowContainer {
    public FauxRow(HtmlLayoutEngine layoutEng, LayoutStyle style,
                   int limitWidth) {
            super(layoutEng, style, limitWidth);
        }

        public boolean accept(LayoutContainer c) {
            return false;
        }

        public boolean wouldAccept(int width) {
            return false;
        }

        public int curWidth() { return 0; }
        public int curHeight() { return 0; }

}
