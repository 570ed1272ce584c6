/*
 * Part of the stand-in for WebRenderer's browser canvas: the IDocument of the page a canvas
 * shows, over a W3C DOM.
 */
package com.webrenderer;

import com.webrenderer.dom.IDocument;
import com.webrenderer.dom.IElement;
import com.webrenderer.dom.IRange;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The DOM of one page. The canvas shows it by writing it out as HTML with a numbered wrid
 * attribute on each element, so that the Swing view can be mapped back to DOM nodes. Numbers
 * are given afresh at each rendering.
 */
final class PageDocument implements IDocument {
    final SwingBrowserCanvas canvas;
    final Document dom;
    private final Map _ids = new IdentityHashMap();
    private final Map _nodes = new HashMap();

    PageDocument(SwingBrowserCanvas canvas, Document dom) {
        this.canvas = canvas;
        this.dom = dom;
    }

    /** Forgets the numbers of the last rendering. */
    void resetIds() {
        _ids.clear();
        _nodes.clear();
    }

    /** The element's number in the rendering being written, given on first request. */
    int number(Node n) {
        Integer id = (Integer) _ids.get(n);
        if (id == null) {
            id = new Integer(_ids.size() + 1);
            _ids.put(n, id);
            _nodes.put(id, n);
        }
        return id.intValue();
    }

    /** The element's number in the last rendering, or -1 when it was not rendered. */
    int numberIfRendered(Node n) {
        Integer id = (Integer) _ids.get(n);
        return id == null ? -1 : id.intValue();
    }

    /** The node numbered so in the last rendering, or null. */
    Node node(int number) {
        return (Node) _nodes.get(new Integer(number));
    }

    IElement wrap(Node n) {
        return n == null ? null : new PageElement(this, n);
    }

    /** Tells the canvas that the DOM changed and must be shown again. */
    void changed() {
        canvas.documentChanged(this);
    }

    public IElement getElementById(String id) {
        return wrap(findById(dom.getDocumentElement(), id));
    }

    static Element findById(Node n, String id) {
        if (n instanceof Element && id.equals(((Element) n).getAttribute("id"))) {
            return (Element) n;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            Element found = findById(c, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String getTitle() {
        Node title = findTag(dom.getDocumentElement(), "title");
        return title == null ? "" : title.getTextContent().trim();
    }

    static Element findTag(Node n, String tag) {
        if (n instanceof Element && tag.equals(n.getNodeName())) {
            return (Element) n;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            Element found = findTag(c, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public IRange getSelectionAsRange() {
        final Node start = canvas.selectionStartNode(this);
        if (start == null) {
            return null;
        }
        return new IRange() {
            public IElement getStartContainer() {
                return wrap(start);
            }
        };
    }
}
