package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

/**
 * Doc nodes that emit layout. For each node, postProduce is called after its produce.
 */
public interface LayoutDocNode extends DocNode {

    /** Produces layout for doc node. */
    void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrs, String value) throws HtmlLayoutException;

    /** Called after the layout for this doc node is produced. */
    void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrs, String value) throws HtmlLayoutException;

}
