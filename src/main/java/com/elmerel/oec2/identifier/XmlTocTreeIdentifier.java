package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The XML of a TOC node with all its descendants; the article root (article id + 9000000) gives the whole article.
 */
public class XmlTocTreeIdentifier extends BaseSimpleContentIdentifier {

    public XmlTocTreeIdentifier() {
    }

    public XmlTocTreeIdentifier(int tocId) {
        _tocId = tocId;
    }

    public int getTocId() {
        return _tocId;
    }

    public void setTocId(int tocId) {
        _tocId = tocId;
    }

    private int _tocId;
}
