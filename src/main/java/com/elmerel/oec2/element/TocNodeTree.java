package com.elmerel.oec2.element;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.TocNodeTreeIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A set of TOC nodes shown together; a node's children are the nodes of the set whose parent it
 * is. The tree is labelled by its identifier's TOC id.
 */
public class TocNodeTree implements ContentElement {

    public TocNodeTree(TocNodeTreeIdentifier cid) {
        _cid = cid;
    }

    public String getMimeType() {
        return "text/xml";
    }

    public ContentIdentifier getContentIdentifier() {
        return _cid;
    }

    public void add(TocNode node) {
        _nodes.add(node);
    }

    /**
     * @return the nodes in sequence order
     */
    public List getNodes() {
        List nodes = new ArrayList(_nodes);
        Collections.sort(nodes, new Comparator() {
            public int compare(Object a, Object b) {
                int sa = ((TocNode) a).getSeqNbr();
                int sb = ((TocNode) b).getSeqNbr();
                return sa < sb ? -1 : (sa == sb ? 0 : 1);
            }
        });
        return nodes;
    }

    private final TocNodeTreeIdentifier _cid;
    private final List _nodes = new ArrayList();
}
