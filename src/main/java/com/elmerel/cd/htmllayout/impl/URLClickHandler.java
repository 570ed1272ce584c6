/*
 * Holds a URLHandler and a ContentIdentifier and, on any click, asks the handler to navigate to
 * that identifier; the mouse event itself is ignored. Two handlers are equal when each pair of
 * fields is equal or both are null, and hashCode combines the same two fields.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.ClickHandler;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.event.MouseEvent;

/**
 * ClickHandler for navigating to hyperlinks.
 */
class URLClickHandler implements ClickHandler {
    private URLHandler _urlh;
    private ContentIdentifier _contentId;

    public URLClickHandler(URLHandler urlh, ContentIdentifier contentId) {
        _urlh = urlh;
        _contentId = contentId;
    }

    public void handleClick(MouseEvent e) throws HtmlLayoutException {
        _urlh.handleNavigate(_contentId);
    }
    
    public boolean equals(Object that) {
        if (!(that instanceof URLClickHandler)) {
            return false;
        }

        if (_contentId != null) {
            if (!_contentId.equals(((URLClickHandler)that)._contentId)) {
                return false;
            }
        } else if (((URLClickHandler)that)._contentId != null) {
            return false;
        }
        
        if (_urlh != null) {
            if (!_urlh.equals(((URLClickHandler)that)._urlh)) {
                return false;
            }
        } else if (((URLClickHandler)that)._urlh != null) {
            return false;
        }
        
        return true;
    }

    /**
     * Consistent with equals: combines the hash codes of the content identifier and the URL handler.
     */
    public int hashCode() {
        // A null field hashes as 0, matching how equals treats two nulls as equal.
        int h = (_contentId != null) ? _contentId.hashCode() : 0;
        return 31 * h + ((_urlh != null) ? _urlh.hashCode() : 0);
    }
}
