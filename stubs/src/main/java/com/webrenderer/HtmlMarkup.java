/*
 * Part of the stand-in for WebRenderer's browser canvas: reads HTML into a W3C DOM and writes it
 * back, with Swing's HTML parser.
 */
package com.webrenderer;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads HTML (a whole page or a fragment) into W3C DOM nodes, and writes nodes back as HTML.
 */
final class HtmlMarkup {
    /** Elements that have no content and no end tag. */
    private static final String VOID_TAGS =
        " area base basefont br col frame hr img input isindex link meta param ";

    private HtmlMarkup() {
    }

    static boolean isVoid(String tag) {
        return VOID_TAGS.indexOf(" " + tag + " ") >= 0;
    }

    /** A new empty DOM document. */
    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("no DOM implementation: " + e);
        }
    }

    /** Reads a whole page into a new document, which always has an html root. */
    static Document parsePage(String html) {
        Document doc = newDocument();
        List nodes = parse(doc, html, false);
        Element root = null;
        for (int i = 0; i < nodes.size(); i++) {
            Node n = (Node) nodes.get(i);
            if (n instanceof Element && "html".equals(n.getNodeName())) {
                root = (Element) n;
            }
        }
        if (root == null) {
            root = doc.createElement("html");
            for (int i = 0; i < nodes.size(); i++) {
                root.appendChild((Node) nodes.get(i));
            }
        }
        doc.appendChild(root);
        return doc;
    }

    /**
     * Reads markup into nodes owned by doc. For a fragment the tags the parser only implies
     * (html, body, a list around a bare li, ...) are left out; for a page html, head and body
     * are kept.
     */
    static List parse(final Document doc, String html, final boolean fragment) {
        final List top = new ArrayList();
        // open elements, and the names (Strings) of implied tags left out of the DOM
        final List stack = new ArrayList();
        HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback() {
            private Node current() {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i) instanceof Node) {
                        return (Node) stack.get(i);
                    }
                }
                return null;
            }

            private void add(Node n) {
                Node parent = current();
                if (parent == null) {
                    top.add(n);
                } else {
                    parent.appendChild(n);
                }
            }

            private boolean skip(HTML.Tag t, MutableAttributeSet a) {
                if (a.getAttribute(HTMLEditorKit.ParserCallback.IMPLIED) == null) {
                    return false;
                }
                return fragment || !(t == HTML.Tag.HTML || t == HTML.Tag.HEAD || t == HTML.Tag.BODY);
            }

            public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
                if (skip(t, a)) {
                    stack.add(t.toString());
                    return;
                }
                Element e = createElement(doc, t.toString(), a);
                add(e);
                stack.add(e);
            }

            public void handleEndTag(HTML.Tag t, int pos) {
                close(t.toString());
            }

            /** Closes the innermost open tag of that name and all opened inside it. */
            private void close(String name) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    Object o = stack.get(i);
                    String n = o instanceof Node ? ((Node) o).getNodeName() : (String) o;
                    if (name.equalsIgnoreCase(n)) {
                        while (stack.size() > i) {
                            stack.remove(stack.size() - 1);
                        }
                        return;
                    }
                }
            }

            public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
                if (t instanceof HTML.UnknownTag && a.getAttribute(HTML.Attribute.ENDTAG) != null) {
                    close(t.toString());
                    return;
                }
                if (a.getAttribute(HTMLEditorKit.ParserCallback.IMPLIED) != null) {
                    return;
                }
                Element e = createElement(doc, t.toString(), a);
                add(e);
                if (t instanceof HTML.UnknownTag) {
                    // an unknown tag holds what follows until its end tag
                    stack.add(e);
                }
            }

            public void handleText(char[] data, int pos) {
                add(doc.createTextNode(new String(data)));
            }

            public void handleComment(char[] data, int pos) {
                Node parent = current();
                String text = new String(data);
                if (parent != null && isRawText(parent.getNodeName())) {
                    parent.appendChild(doc.createTextNode(text));
                } else {
                    add(doc.createComment(text));
                }
            }
        };
        try {
            new ParserDelegator().parse(new StringReader(html), callback, true);
        } catch (IOException e) {
            throw new IllegalStateException("reading from a string failed: " + e);
        }
        return top;
    }

    private static Element createElement(Document doc, String name, MutableAttributeSet a) {
        Element e = doc.createElement(name.toLowerCase());
        for (Enumeration en = a.getAttributeNames(); en.hasMoreElements();) {
            Object key = en.nextElement();
            if (key == HTML.Attribute.ENDTAG || key == HTMLEditorKit.ParserCallback.IMPLIED) {
                continue;
            }
            Object value = a.getAttribute(key);
            try {
                e.setAttribute(key.toString().toLowerCase(), value == null ? "" : value.toString());
            } catch (DOMException ex) {
                // not a valid attribute name: left out, as a browser drops it
            }
        }
        return e;
    }

    static boolean isRawText(String tag) {
        return "script".equals(tag) || "style".equals(tag);
    }

    /** Writes the node and its subtree as HTML. */
    static void write(Node node, StringBuffer out, Filter filter) {
        switch (node.getNodeType()) {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                Node parent = node.getParentNode();
                if (parent != null && isRawText(parent.getNodeName())) {
                    out.append(node.getNodeValue());
                } else {
                    escape(node.getNodeValue(), out, false);
                }
                break;
            case Node.COMMENT_NODE:
                if (filter == null) {
                    out.append("<!--").append(((Comment) node).getData()).append("-->");
                }
                break;
            case Node.ELEMENT_NODE:
                Element e = (Element) node;
                if (filter != null && !filter.include(e)) {
                    break;
                }
                String tag = e.getTagName();
                out.append('<').append(tag);
                for (int i = 0; i < e.getAttributes().getLength(); i++) {
                    Node att = e.getAttributes().item(i);
                    out.append(' ').append(att.getNodeName()).append("=\"");
                    escape(att.getNodeValue(), out, true);
                    out.append('"');
                }
                if (filter != null) {
                    filter.extraAttributes(e, out);
                }
                out.append('>');
                if (isVoid(tag)) {
                    break;
                }
                writeChildren(e, out, filter);
                out.append("</").append(tag).append('>');
                break;
            default:
                writeChildren(node, out, filter);
        }
    }

    static void writeChildren(Node node, StringBuffer out, Filter filter) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            write(c, out, filter);
        }
    }

    static void escape(String s, StringBuffer out, boolean attribute) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '"' && attribute) {
                out.append("&quot;");
            } else {
                out.append(c);
            }
        }
    }

    /** Decides what a rendering leaves out and adds to each element. */
    interface Filter {
        boolean include(Element e);

        void extraAttributes(Element e, StringBuffer out);
    }
}
