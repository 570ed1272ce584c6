/*
 * Part of the stand-in for WebRenderer's browser canvas: an IElement over a W3C DOM node.
 */
package com.webrenderer;

import com.webrenderer.dom.IElement;
import com.webrenderer.dom.IElementCollection;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One node of a page. Two wrappers of the same node are equal.
 */
final class PageElement implements IElement {
    private final PageDocument _doc;
    final Node node;

    PageElement(PageDocument doc, Node node) {
        _doc = doc;
        this.node = node;
    }

    public boolean equals(Object o) {
        return o instanceof PageElement && ((PageElement) o).node == node;
    }

    public int hashCode() {
        return System.identityHashCode(node);
    }

    public String toString() {
        return "<" + getTagName() + (getId().length() > 0 ? " id=" + getId() : "") + ">";
    }

    private Element element() {
        return node instanceof Element ? (Element) node : null;
    }

    public String getAttribute(String name, long flags) {
        Element e = element();
        String key = name.toLowerCase();
        return e != null && e.hasAttribute(key) ? e.getAttribute(key) : null;
    }

    public void setAttribute(String name, String value, long flags) {
        Element e = element();
        if (e != null) {
            e.setAttribute(name.toLowerCase(), value);
            _doc.changed();
        }
    }

    public String getTagName() {
        return node instanceof Element ? node.getNodeName() : "#text";
    }

    public String getId() {
        String id = getAttribute("id", 0);
        return id == null ? "" : id;
    }

    public String getClassName() {
        String c = getAttribute("class", 0);
        return c == null ? "" : c;
    }

    public IElement getParentElement() {
        Node p = node.getParentNode();
        return p instanceof Element ? _doc.wrap(p) : null;
    }

    public IElementCollection getChildElements() {
        List list = new ArrayList();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                list.add(_doc.wrap(c));
            }
        }
        return new ElementList(list);
    }

    public boolean isTextNode() {
        return node.getNodeType() == Node.TEXT_NODE;
    }

    public String getInnerHTML() {
        _doc.canvas.syncFormValues(_doc);
        StringBuffer out = new StringBuffer();
        HtmlMarkup.writeChildren(node, out, null);
        return out.toString();
    }

    public void putInnerHTML(String html) {
        while (node.getFirstChild() != null) {
            node.removeChild(node.getFirstChild());
        }
        List nodes = HtmlMarkup.parse(_doc.dom, html, true);
        for (int i = 0; i < nodes.size(); i++) {
            node.appendChild((Node) nodes.get(i));
        }
        _doc.changed();
    }

    public void insertAdjacentHTML(String where, String html) {
        String w = where.toLowerCase();
        Node parent = node.getParentNode();
        Node before;
        Node into;
        if ("beforebegin".equals(w)) {
            into = parent;
            before = node;
        } else if ("afterbegin".equals(w)) {
            into = node;
            before = node.getFirstChild();
        } else if ("beforeend".equals(w)) {
            into = node;
            before = null;
        } else if ("afterend".equals(w)) {
            into = parent;
            before = node.getNextSibling();
        } else {
            throw new IllegalArgumentException("insertAdjacentHTML: unknown position " + where);
        }
        if (into == null || into.getNodeType() == Node.DOCUMENT_NODE) {
            throw new IllegalStateException("insertAdjacentHTML: no parent element to insert into");
        }
        List nodes = HtmlMarkup.parse(_doc.dom, html, true);
        for (int i = 0; i < nodes.size(); i++) {
            into.insertBefore((Node) nodes.get(i), before);
        }
        _doc.changed();
    }

    public String getValue() {
        String live = _doc.canvas.liveValue(_doc, node);
        if (live != null) {
            return live;
        }
        if ("textarea".equals(getTagName())) {
            return node.getTextContent();
        }
        String v = getAttribute("value", 0);
        return v == null ? "" : v;
    }

    public void setValue(String value) {
        if ("textarea".equals(getTagName())) {
            node.setTextContent(value);
        } else if (element() != null) {
            element().setAttribute("value", value);
        }
        if (!_doc.canvas.setLiveValue(_doc, node, value)) {
            _doc.changed();
        }
    }

    public void scrollIntoView(boolean alignToTop) {
        _doc.canvas.scrollTo(_doc, node, alignToTop);
    }

    /** An ordered list of wrapped elements. */
    static final class ElementList implements IElementCollection {
        private final List _list;

        ElementList(List list) {
            _list = list;
        }

        public int length() {
            return _list.size();
        }

        public IElement item(int i) {
            return i >= 0 && i < _list.size() ? (IElement) _list.get(i) : null;
        }

        public IElementCollection tags(String tagName) {
            List found = new ArrayList();
            for (int i = 0; i < _list.size(); i++) {
                IElement e = (IElement) _list.get(i);
                if (e.getTagName().equalsIgnoreCase(tagName)) {
                    found.add(e);
                }
            }
            return new ElementList(found);
        }
    }
}
