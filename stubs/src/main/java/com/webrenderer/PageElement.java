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
        return (String) fx(new Callable() {
            public Object call() {
                return node instanceof Element ? node.getNodeName().toLowerCase() : "#text";
            }
        });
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
        return node instanceof org.w3c.dom.Text;
    }

    public String getInnerHTML() {
        return (String) fx(new Callable() {
            public Object call() {
                return node instanceof Element ? WebViewCanvas.js(node, "getMember", new Object[] {"innerHTML"}) : node.getTextContent();
            }
        });
    }

    public void putInnerHTML(final String html) {
        fx(new Callable() {
            public Object call() {
                if (node instanceof Element) {
                    WebViewCanvas.js(node, "setMember", new Object[] {"innerHTML", WebViewCanvas.local(html)});
                }
                return null;
            }
        });
    }

    public void insertAdjacentHTML(final String where, final String html) {
        fx(new Callable() {
            public Object call() {
                WebViewCanvas.js(node, "call", new Object[] {"insertAdjacentHTML", where, WebViewCanvas.local(html)});
                return null;
            }
        });
    }

    private boolean isField() {
        String tag = getTagName();
        return tag.equals("input") || tag.equals("textarea") || tag.equals("select");
    }

    /** The value of a form field: what the user typed, or its text. */
    public String getValue() {
        return (String) fx(new Callable() {
            public Object call() {
                if (isField()) {
                    return String.valueOf(WebViewCanvas.js(node, "getMember", new Object[] {"value"}));
                }
                Element e = element();
                return e != null && e.hasAttribute("value") ? e.getAttribute("value") : "";
            }
        });
    }

    public void setValue(final String value) {
        fx(new Callable() {
            public Object call() {
                if (isField()) {
                    WebViewCanvas.js(node, "setMember", new Object[] {"value", value});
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
                    WebViewCanvas.js(node, "call", new Object[] {"scrollIntoView", Boolean.valueOf(alignToTop)});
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
