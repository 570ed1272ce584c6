/*
 * Invisible container that only adds vertical space: built with a limit width of 0, its height
 * starts at 0 and grows by each addHeight call.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

//this is vertical space versus horizontal space
public class LayoutVSpaceContainer extends LayoutContainer {
    private int _height = 0;

    public LayoutVSpaceContainer(HtmlLayoutEngine layoutEng, LayoutStyle style) {
        super(layoutEng, style, 0);
    }

    public int curHeight() {
        return _height;
    }

    /**
     * The delta is added as given, so a negative value shrinks the height.
     */
    public void addHeight(int deltaY) {
        _height += deltaY;
    }
}
