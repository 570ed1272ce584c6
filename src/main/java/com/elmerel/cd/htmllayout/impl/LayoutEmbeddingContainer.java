/*
 * Wraps a single inner container and forwards layout, sizing, row and acceptance calls to it, so
 * content added to this container actually lands in the inner one. Optional hard width and height
 * act as minimum sizes in curWidth and curHeight. The hard width, when given, also becomes the
 * width limit offered to the inner container. The inner container must be set through
 * setEmbeddedContainer before any forwarding method runs, since those dereference it without a
 * null check; terminate releases it.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.awt.Graphics;

import org.apache.log4j.Category;

/**
 * Base class for any container which itself contains another container which is
 * where it embeds the content.
 */
public class LayoutEmbeddingContainer extends LayoutContainer {

    private static final Category _log = Category.getInstance(LayoutEmbeddingContainer.class);

    protected LayoutContainer _embedded;
    /**
     * The shorter constructor sets -1, meaning no hard size; because the maximum with the inner
     * size is taken, any negative value leaves the inner size in charge.
     */
    protected int _hardWidth;
    protected int _hardHeight;
    protected int _embeddedLimWidth;

    public LayoutEmbeddingContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, int limitWidth) {
        this(layoutEng, style, limitWidth, -1, -1);
    }

    public LayoutEmbeddingContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, int limitWidth, int hardWidth,
            int hardHeight) {
        super(layoutEng, style, limitWidth);
        _hardWidth = hardWidth;
        _hardHeight = hardHeight;
        // Example: hardWidth 300 with limitWidth 600 gives the inner container a limit of 300,
        // while hardWidth -1 gives it 600.
        _embeddedLimWidth = (hardWidth >= 0) ? hardWidth : limitWidth;
    }

    public int getEmbeddedLimWidth() {
        return _embeddedLimWidth;
    }

    public int getEmbeddedXoff() {
        return 0;
    }

    public int getEmbeddedYoff() {
        return 0;
    }

    public void setEmbeddedContainer(LayoutContainer c) {
        this._embedded = c;
    }

    public LayoutContainer getEmbeddedContainer() {
        return this._embedded;
    }

    public int curWidth() {
        // Example: inner width 120 with hard width 200 reports 200; with hard width -1 it reports
        // 120.
        return Math.max(_embedded.curWidth(), _hardWidth);
    }

    public int curHeight() {
        return Math.max(_embedded.curHeight(), _hardHeight);
    }

    public int limWidth() {
        return _embedded.limWidth();
    }

    public int acceptLimWidth() {
        return _embedded.acceptLimWidth();
    }

    public static int getInnerOuterWidthDiff() {
        return 0;
    }

    public boolean accept(LayoutContainer c) {
        return _embedded.accept(c);
    }

    public void postAccept() {
        _embedded.postAccept();
    }

    public void newRow() {
        _embedded.newRow();
    }

    public void setRowStyleTemplate(StyleTemplate styleT) {
        _embedded.setRowStyleTemplate(styleT);
    }

    public boolean empty() {
        return _embedded.empty();
    }

    public boolean isFloatable() {
        return _embedded.isFloatable();
    }

    public LayoutContainer applyWithXYUntil(int xoff, int yoff, ApplyXYFunc f) {
        if (_log.isDebugEnabled()) {
            _log.debug("offset apply at (" + xoff + "," + yoff + ")");
        }

        // A pruned subtree returns null at once, so neither this container nor its inner one is
        // visited.
        if (f.prune(this, xoff, yoff)) {
            return null;
        }

        LayoutContainer res;
        // Top-down visits apply the function to this container before its inner one, and bottom-up
        // visits do the reverse; either way the first non-null result stops the walk.
        if (f.topDown()) {
            res = super.applyWithXYUntil(xoff, yoff, f);
        } else {
            res = null;
        }

        if (res == null) {
            // descend into the embedded container at its offset
            int e_xoff = xoff + getEmbeddedXoff();
            int e_yoff = yoff + getEmbeddedYoff();
            // nest and unnest bracket the descent so the function can track depth, and they must
            // stay paired around the inner call.
            f.nest();
            res = _embedded.applyWithXYUntil(e_xoff, e_yoff, f);
            f.unnest();

            if (res == null && !f.topDown()) {
                res = super.applyWithXYUntil(xoff, yoff, f);
            }
        }

        return res;
    }

    protected void doRender(Graphics gr, int xoff, int yoff) {
        super.doRender(gr, xoff, yoff);
    }

    public void terminate() {
        super.terminate();
        if (_embedded != null) {
            // Nulling the reference after terminating lets a second terminate call skip the inner
            // container.
            _embedded.terminate();
            _embedded = null;
        }
    }
}
