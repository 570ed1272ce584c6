/*
 * Names the XML of a single TOC node by TOC id, leaving out its children. XmlTocTreeIdentifier is
 * the form that includes the node's descendants.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The XML of one TOC node, without its children.
 */
public class XmlTocNodeIdentifier extends BaseSimpleContentIdentifier {

    /**
     * The TOC id stays 0 until setTocId is called.
     */
    public XmlTocNodeIdentifier() {
    }

    public XmlTocNodeIdentifier(int tocId) {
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
