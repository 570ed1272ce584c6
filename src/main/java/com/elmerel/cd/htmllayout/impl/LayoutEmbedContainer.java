/*
 * Wraps a LayoutComponent as a floatable layout box whose size is copied from the component by
 * refresh, both at construction and on later calls. The first doRender places the component at the
 * render offset and shows it. Later renders only update the render location, so the component is
 * not moved again. doDispose disposes the component and drops the reference.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.awt.Graphics;

import org.apache.log4j.Category;

public class LayoutEmbedContainer extends LayoutContainer {
    private static final Category _log = Category.getInstance(LayoutEmbedContainer.class);

    protected LayoutComponent _comp;
    protected int             _width;
    protected int             _height;
    /**
     * Set to false by the first doRender, so bounds and visibility are set once.
     */
    protected boolean         _firstTime = true;

    public LayoutEmbedContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, LayoutComponent comp) {
        super(layoutEng, style, 0);

        _comp = comp;
        refresh();
    }

    public void refresh() {
        // The size comes from the component each time refresh runs; when the component resizes,
        // the box changes only after refresh is called.
        _width = _comp.getWidth();
        _height = _comp.getHeight();
    }

    public int curWidth() { return _width; }
    public int curHeight() { return _height; }

    public boolean isFloatable() { return true; };

    /**
     * True only while a wrapped component is present and backed by an actual component.
     */
    protected boolean doHasComponent() { return _comp != null && _comp.getComponent() != null; }
    protected LayoutComponent doGetComponent() { return _comp; }

    public LayoutComponent getComponent() {
        return doGetComponent();
    }

    public void doRender(Graphics gr, int xoff, int yoff) {
        setRenderLocation(xoff, yoff);

        if (_firstTime) {
            _firstTime = false;
            if (_log.isDebugEnabled()) {
                _log.debug("LEC: doRender: " + xoff + "," + yoff + " " + _width + "," + _height);
            }
            // place and show the embedded component on first render only
            _comp.setBounds(xoff, yoff, _width, _height);
            _comp.setVisible(true);
        }
    }

    protected void doDispose() {
        // The null check and the nulling make a second dispose call do nothing.
        if (_comp != null) {
            _log.debug("LayoutEmbedContainer: calling comp.dispose()...");
            _comp.dispose();
            _log.debug("LayoutEmbedContainer: comp.dispose() seems to have come back");
            _comp = null;
        }
    }
}
