/*
 * Collects runs of atomic-concatenatable items in a buffer and places each run as one unit, so the
 * run is never split across rows. Any other item first flushes the buffer and is then passed to
 * the superclass. postAccept and newRow also flush, so pending items are placed before a row break
 * or the end of layout.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LayoutRowListContainer extends LayoutAtomicRowListContainer {
    public static final boolean MANUAL_ROWBREAKS = true;

    public LayoutRowListContainer(HtmlLayoutEngine layoutEng,
            LayoutStyle style, int limitWidth) {
        this(layoutEng, style, limitWidth, false);
    }

    public LayoutRowListContainer(HtmlLayoutEngine layoutEng,
            LayoutStyle style, int limitWidth, boolean manualRowbreaks) {
        super(layoutEng, style, limitWidth, manualRowbreaks);
    }

    /**
     * Always reports acceptance; buffered items do not touch the row's width until they are
     * flushed.
     */
    public boolean accept(LayoutContainer c) {
        if (!c.isAtomicConcatenatable()) {
            flushAcceptBuf();
            super.accept(c);
        } else {
            _acceptBuf.add(c);
            _acceptBufWidth += c.curWidth();
        }
        return true;
    }

    /**
     * Subtracts the pending buffer so callers see the room left after the buffered items are
     * placed.
     */
    public int acceptLimWidth() {
        return Math.max(0, curRow().acceptLimWidth() - _acceptBufWidth);
    }

    protected void flushAcceptBuf() {
        if (_acceptBuf.size() > 0) {
            // If the whole run does not fit, a new row is started first. Example: 20 left and a
            // buffer of 35 breaks the row.
            if (!curRow().wouldAccept(_acceptBufWidth)) {
                super.newRow();
            }
            // The group is opened on the row current after any break, so that row's wouldAccept
            // returns true for every piece of the run.
            LayoutRowContainer row = curRow();
            row.beginAtomicAcceptGroup();
            for (Iterator i = _acceptBuf.iterator(); i.hasNext();) {
                LayoutContainer c = (LayoutContainer) i.next();
                super.accept(c);
            }
            row.endAtomicAcceptGroup();
            _acceptBuf.clear();
            _acceptBufWidth = 0;
        }
    }

    public void postAccept() {
        flushAcceptBuf();
        super.postAccept();
    }

    /**
     * Pending buffered items make the container non-empty.
     */
    public boolean empty() {
        return super.empty() && (_acceptBuf.size() == 0);
    }

    /**
     * Flushes first, so the buffered items land before the break rather than after it.
     */
    public void newRow() {
        flushAcceptBuf();
        super.newRow();
    }

    public void terminate() {
        super.terminate();
        for (Iterator iter = _acceptBuf.iterator(); iter.hasNext(); ) {
            ((LayoutContainer)iter.next()).terminate();
        }
        _acceptBuf.clear();
        _acceptBuf = null;
    }

    protected List _acceptBuf = new ArrayList();
    protected int _acceptBufWidth = 0;
}
