/*
 * Part of the stand-in for WebRenderer's browser canvas: an IElement over a node of the
 * WebView's DOM.
 */
package com.webrenderer;

import com.webrenderer.dom.IElement;
import com.webrenderer.dom.IElementCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLTextAreaElement;

/**
 * One node of a page; each call runs on the JavaFX thread. Two wrappers of the same node are equal.
 */
final class PageElement implements IElement {
    private final PageDocument _doc;
    final Node node;

    PageElement(PageDocument doc, Node node) {
        _doc = doc;
        this.node = node;
    }

    public boolean equals(Object o) {
        return o instanceof PageElement && ((PageElement) o).node.equals(node);
    }

    public int hashCode() {
        return node.hashCode();
    }

    public String toString() {
        return "<" + getTagName() + (getId().length() > 0 ? " id=" + getId() : "") + ">";
    }

    private Element element() {
        return node instanceof Element ? (Element) node : null;
    }

    private static Object fx(Callable call) {
        return WebViewCanvas.fx(call);
    }

    public String getAttribute(final String name, long flags) {
        return (String) fx(new Callable() {
            public Object call() {
                Element e = element();
                return e != null && e.hasAttribute(name) ? e.getAttribute(name) : null;
            }
        });
    }

    public void setAttribute(final String name, final String value, long flags) {
        fx(new Callable() {
            public Object call() {
                if (element() != null) {
                    element().setAttribute(name, value);
                }
                return null;
            }
        });
    }

    public String getTagName() {
        return node instanceof Element ? node.getNodeName().toLowerCase() : "#text";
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
        Node p = (Node) fx(new Callable() {
            public Object call() {
                return node.getParentNode();
            }
        });
        return p instanceof Element ? _doc.wrap(p) : null;
    }

    public IElementCollection getChildElements() {
        return new ElementList((List) fx(new Callable() {
            public Object call() {
                List list = new ArrayList();
                for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) {
                        list.add(_doc.wrap(c));
                    }
                }
                return list;
            }
        }));
    }

    public boolean isTextNode() {
        return node.getNodeType() == Node.TEXT_NODE;
    }

    public String getInnerHTML() {
        return (String) fx(new Callable() {
            public Object call() {
                return node instanceof Element ? WebViewCanvas.invoke(node, "getInnerHTML", new Object[0]) : node.getTextContent();
            }
        });
    }

    public void putInnerHTML(final String html) {
        fx(new Callable() {
            public Object call() {
                if (node instanceof Element) {
                    WebViewCanvas.invoke(node, "setInnerHTML", new Object[] {html});
                }
                return null;
            }
        });
    }

    public void insertAdjacentHTML(final String where, final String html) {
        fx(new Callable() {
            public Object call() {
                WebViewCanvas.invoke(node, "insertAdjacentHTML", new Object[] {where, html});
                return null;
            }
        });
    }

    /** The value of a form field: what the user typed, or its text. */
    public String getValue() {
        return (String) fx(new Callable() {
            public Object call() {
                if (node instanceof HTMLInputElement) {
                    return ((HTMLInputElement) node).getValue();
                } else if (node instanceof HTMLTextAreaElement) {
                    return ((HTMLTextAreaElement) node).getValue();
                } else if (node instanceof HTMLSelectElement) {
                    return ((HTMLSelectElement) node).getValue();
                }
                Element e = element();
                return e != null && e.hasAttribute("value") ? e.getAttribute("value") : "";
            }
        });
    }

    public void setValue(final String value) {
        fx(new Callable() {
            public Object call() {
                if (node instanceof HTMLInputElement) {
                    ((HTMLInputElement) node).setValue(value);
                } else if (node instanceof HTMLTextAreaElement) {
                    ((HTMLTextAreaElement) node).setValue(value);
                } else if (node instanceof HTMLSelectElement) {
                    ((HTMLSelectElement) node).setValue(value);
                } else if (element() != null) {
                    element().setAttribute("value", value);
                }
                return null;
            }
        });
    }

    public void scrollIntoView(final boolean alignToTop) {
        fx(new Callable() {
            public Object call() {
                if (node instanceof Element) {
                    WebViewCanvas.invoke(node, "scrollIntoView", new Object[] {Boolean.valueOf(alignToTop)});
                }
                return null;
            }
        });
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
