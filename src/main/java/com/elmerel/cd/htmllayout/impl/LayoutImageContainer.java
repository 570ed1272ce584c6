package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutImage;
import com.elmerel.cd.htmllayout.LayoutStyle;

import java.awt.Component;
import java.awt.Graphics;

import org.apache.log4j.Category;

/**
 * Wraps image content element for layout purposes.
 */
public class LayoutImageContainer extends LayoutContainer {

    /**
     * log4j category
     */
    private static final Category _log = Category.getInstance(LayoutImageContainer.class);

    /**
     * layout image
     */
    protected LayoutImage _img;

    protected String _useMap;
    protected boolean _isLink;

    public LayoutImageContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, LayoutImage img, String useMap) {

        super(layoutEng, style, 0);

        _useMap = useMap;
        // A link is an image whose href attribute is present and non-empty. Links get two extra
        // pixels in each dimension for a one-pixel border on every side.
        _isLink = ((style.getAttr("href") != null) && (style.getAttr("href").length() > 0)) ? true : false;

        // remove leading # from this id
        if (_useMap != null && _useMap.charAt(0) == '#') {
            _useMap = _useMap.substring(1, _useMap.length());
        }

        _img = img;

        if (_log.isDebugEnabled()) {
            _log.debug("Creating Layout Image container: " + img + " useMap: " + _useMap);
        }
    }

    /**
     * Returns width of this container
     */
    public int curWidth() {

        int width;

        if (_img == null) {
            width = 0;
        } else {
            // AWT Image.getWidth returns -1 while the width is not yet known. In that case the
            // result is -1, or 1 for a link.
            width = _img.getImage().getWidth(null);
        }

        // For example, a 100x50 image that is a link reports 102x52.
        if (_isLink) {
            width += 2;
        }

        return width;
    }

    /**
     * Returns height of this container.
     */
    public int curHeight() {

        int height;

        if (_img == null) {
            height = 0;
        } else {
            height = _img.getImage().getHeight(null);
        }

        if (_isLink) {
            height += 2;
        }

        return height;
    }

    /**
     * Images are always floatable
     */
    public boolean isFloatable() {
        return true;
    }

    /**
     * Render image; links are inset by one pixel inside a colored border.
     */
    public void doRender(Graphics gr, int xoff, int yoff) {

        if (_log.isDebugEnabled()) {
            _log.debug("Rendering " + (_img == null ? null : _img.getContentElement().getContentIdentifier()) + " x: " + xoff + " y: " + yoff
                    + " w: " + curWidth() + " h: " + curHeight());
        }
        // Links should have a little highlighted border around them.
        if (_isLink) {
            // The whole rectangle is filled with the style color first. The image is then drawn
            // one pixel in, so the fill shows as a one-pixel border.
            gr.setColor(getLayoutStyle().getColor());
            gr.fillRect(xoff, yoff, curWidth(), curHeight());

            if (_img != null) {
                gr.drawImage(_img.getImage(), xoff + 1, yoff + 1, null);
                // The render location is recorded only when an image was actually drawn.
                this.setRenderLocation(xoff, yoff);
            }
        } else if (_img != null) {
            gr.drawImage(_img.getImage(), xoff, yoff, null);
            this.setRenderLocation(xoff, yoff);
        }
    }

    /**
     * Overrides normal hit test by intercepting the hit and testing it against
     * the appropriate map.
     */
    public LayoutContainer hitTest(int hitx, int hity, int xoff, int yoff) {

        if (_useMap == null) {
            return super.hitTest(hitx, hity, xoff, yoff);
        } else {
            // With a map, hit testing goes entirely to the named map container with the same
            // offsets. The image container itself is never returned.
            return getLayoutEngine().getMapContainer(_useMap).hitTest(hitx, hity, xoff, yoff);
        }
    }

    protected void doMouseEnter(boolean isEnter, Component comp, int mousex, int mousey, int xoff, int yoff) {
        // inform style
        getLayoutStyle().recordMouseEnter(isEnter);
        // On enter, this style becomes the engine's mouse-over style. On leave it is cleared to
        // null, whichever style is current.
        getLayoutEngine().setOverImage(isEnter);

        if (isEnter) {
            getLayoutEngine().setMouseOverStyle(getLayoutStyle());
        } else {
            getLayoutEngine().setMouseOverStyle(null);
        }

        super.doMouseEnter(isEnter, comp, mousex, mousey, xoff, yoff);
    }

    /**
     * Returns whether this container has an image.
     */
    protected boolean doHasImage() {
        return _img != null;
    }

    /**
     * Return underlying image
     */
    protected LayoutImage doGetImage() {
        return _img;
    }
}
