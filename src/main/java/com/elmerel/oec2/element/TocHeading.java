/*
 * Holds the heading of a TOC node (its XML title, article id and level) as an immutable text/xml
 * element tied to the identifier it answers; the oec2 factory fills it from a TocNode.
 */
package com.elmerel.oec2.element;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * The heading of a TOC node: its XML title, its article and its level.
 */
public class TocHeading implements ContentElement {

    public TocHeading(ContentIdentifier cid, String xmlTitle, int articleId, int tocLevel) {
        _cid = cid;
        _xmlTitle = xmlTitle;
        _articleId = articleId;
        _tocLevel = tocLevel;
    }

    public String getMimeType() {
        return "text/xml";
    }

    public ContentIdentifier getContentIdentifier() {
        return _cid;
    }

    public String getXmlTitle() {
        return _xmlTitle;
    }

    public int getArticleId() {
        return _articleId;
    }

    public int getTocLevel() {
        return _tocLevel;
    }

    /**
     * All fields are final and set only by the constructor.
     */
    private final ContentIdentifier _cid;
    private final String _xmlTitle;
    private final int _articleId;
    private final int _tocLevel;
}
