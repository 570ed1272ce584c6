package com.elmerel.oec2.element;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * The metadata of an article: its XML title (null when the article has none).
 */
public class ArticleMetaDataElement implements ContentElement {

    public ArticleMetaDataElement(ContentIdentifier cid, String xmlTitle) {
        _cid = cid;
        _xmlTitle = xmlTitle;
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

    private final ContentIdentifier _cid;
    private final String _xmlTitle;
}
