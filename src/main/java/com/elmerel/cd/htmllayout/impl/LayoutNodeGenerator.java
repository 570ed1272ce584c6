/*
 * Walks a DOM tree depth first and handles each node whose name appears in a fixed tag table. For
 * such a node it calls the matching layout node's produce before visiting the children and
 * postProduce after them, so opening and closing work bracket each element's content. A body flag
 * is threaded through the recursion so that text nodes are skipped unless they sit beneath a body
 * element. Nodes whose names are not in the table are only logged, but their children are still
 * walked. One shared instance is handed out by instance().
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton class that produces layout nodes from a DOM tree.
 */
class LayoutNodeGenerator {

    private static final Category _log = Category.getInstance(LayoutNodeGenerator.class);
    private static LayoutNodeGenerator _instance = null;
    /**
     * Maps a DOM node name to the layout node that handles it. Lookups use the exact name, so
     * matching here is case-sensitive, unlike the body check in produceNode.
     */
    private static Map _tagToNode = new HashMap();
    static {
        // Pairs of tag name and handler are read two at a time below, so the array length must
        // stay even. Keys that appear twice, such as area and param, keep the later handler
        // because put replaces the earlier value.
        Object[] tagToObject = new Object[]{
            "#document", DocRoot.instance(),
            "#text", TextNode.instance(),
            "#default", NoOpLayoutDocNode.instance(),
            "a", ANCHOR.instance(),
            "area", SelfClosingLayoutDocNode.instance(),
            "base", SelfClosingLayoutDocNode.instance(),
            "basefont", SelfClosingLayoutDocNode.instance(),
            "b", SimpleInlineStyleChange.bold(),
            "blockquote", BLOCKQUOTE.instance(),
            "body", BODY.instance(),
            "br", BR.instance(),
            "col", SelfClosingLayoutDocNode.instance(),
            "constraint", CONSTRAINT.instance(),
            "em", SimpleInlineStyleChange.italic(),
            "embed", EMBED.instance(),
            "font", FONT.instance(),
            "frame", SelfClosingLayoutDocNode.instance(),
            "h1", SimpleBlockStyleChange.h1(),
            "h2", SimpleBlockStyleChange.h2(),
            "h3", SimpleBlockStyleChange.h3(),
            "h4", SimpleBlockStyleChange.h4(),
            "h5", SimpleBlockStyleChange.h5(),
            "h6", SimpleBlockStyleChange.h6(),
            "hr", BR.instance(),
            "i", SimpleInlineStyleChange.italic(),
            "img", IMG.instance(),
            "isindex", SelfClosingLayoutDocNode.instance(),
            "link", LinkNode.instance(),
            "meta", SelfClosingLayoutDocNode.instance(),
            "param", SelfClosingLayoutDocNode.instance(),
            "p", PARA.instance(),
            "table", TABLE.instance(),
            "td", TD.instance(),
            "th", TH.instance(),
            "tr", TR.instance(),
            "title", TITLE.instance(),
            "u", SimpleInlineStyleChange.underline(),
            "ul", UL.instance(),
            "li", LI.instance(),
            "map", MAP.instance(),
            "area", AREA.instance(),
            "object", OBJECT.instance(),
            "param", PARAM.instance(),
            "pre", SimpleBlockStyleChange.pre(),
            "sub", SUB.instance(),
            "sup", SUP.instance(),
            "form", FORM.instance(), "input", INPUT.instance(), "iframe", IFRAME.instance(),
            "script", ScriptNode.instance(), "style", ScriptNode.instance(),};

        for (int i = 0; i < tagToObject.length; i += 2) {
            _tagToNode.put(tagToObject[i], tagToObject[i+1]);
        }
    }

    private LayoutNodeGenerator() {
    }

    protected void produce(Document domDocument, HtmlLayoutEngine layoutEngine) throws HtmlLayoutException {
        // The document node itself starts outside the body.
        produceNode(domDocument, layoutEngine, false);
    }
    
    private void produceNode(Node domNode, HtmlLayoutEngine layoutEngine, boolean inBody)
            throws HtmlLayoutException {

        /*
         * Produce myself
         */
        produceLayoutNode(domNode, layoutEngine, inBody);

        /*
         * Give kids a chance
         */
        if (!inBody) {
            // Once true, inBody stays true for every descendant. The body node's own produce call
            // still sees false, while its postProduce sees true because the flag is updated before
            // the children are walked.
            inBody = domNode.getNodeName().equalsIgnoreCase("body");
        }
        
        NodeList childNodes = domNode.getChildNodes();
        Node tempNode = null;

        for (int i = 0; i < childNodes.getLength(); i++) {
            tempNode = childNodes.item(i);

            produceNode(tempNode, layoutEngine, inBody);
        }

        /*
         * Post produce myself
         */
        postProduceLayoutNode(domNode, layoutEngine, inBody);
    }

    private void produceLayoutNode(Node domNode, HtmlLayoutEngine layoutEngine, boolean inBody)  
            throws HtmlLayoutException {
        
        // A missing name yields null, which skips the call below. "#document" and "#text" are the
        // standard DOM names for the document and text nodes.
        LayoutDocNode layoutNode = (LayoutDocNode) _tagToNode.get(domNode.getNodeName());

        // instanceof is false for null, so unmapped nodes fall through to the logging branch.
        if (!inBody && layoutNode instanceof TextNode) {
            _log.debug("Not producing text outside of body");
            return;
        }

        if (layoutNode != null) {

            if (_log.isDebugEnabled()) {
                _log.debug("Going to produce: " + domNode.getNodeName());
            }

            // Under standard DOM the node value is the text for text nodes and null for elements.
            layoutNode.produce(layoutEngine, domNode.getAttributes(), domNode.getNodeValue());
        } else if (_log.isDebugEnabled()) {
            _log.debug("Node wasn't in map: " + domNode.getNodeName());
        }
    }
    
    private void postProduceLayoutNode(Node domNode, HtmlLayoutEngine layoutEngine, boolean inBody)  
            throws HtmlLayoutException {
        
        // Uses the same lookup and text filter as produceLayoutNode. A text node gets the same
        // flag in both calls, so a node is post-produced exactly when it was produced.
        LayoutDocNode layoutNode = (LayoutDocNode) _tagToNode.get(domNode.getNodeName());

        if (!inBody && layoutNode instanceof TextNode) {
            _log.debug("Not post producing text outside of body");
            return;
        }

        if (layoutNode != null) {

            if (_log.isDebugEnabled()) {
                _log.debug("Going to postProduce: " + domNode.getNodeName());
            }

            layoutNode.postProduce(layoutEngine, domNode.getAttributes(), domNode.getNodeValue());
        } else if (_log.isDebugEnabled()) {
            _log.debug("Node wasn't in map: " + domNode.getNodeName());
        }
    }

    /**
     * Performs a depth-first preorder search, starting with domNode itself, for the first node
     * whose name matches tag ignoring case, and returns null when nothing matches.
     */
    protected Node getNode(Node domNode, String tag) {
        if (domNode.getNodeName().equalsIgnoreCase(tag)) {
            return domNode;
        } else {
            NodeList childNodes = domNode.getChildNodes();

            for (int i = 0; i < childNodes.getLength(); i++) {
                Node tempNode = childNodes.item(i);
                Node resultNode = getNode(tempNode, tag);

                if (resultNode != null) {
                    return resultNode;
                }
            }
        }

        return null;
    }

    public static LayoutNodeGenerator instance() {
        // Created lazily on the first call, and later calls return the same object.
        if (_instance == null) {
            _instance = new LayoutNodeGenerator();
        }
        return _instance;
    }
}
