/*
 * Layout node handler that emits nothing: produce and postProduce are both empty, so the engine's
 * style and container stacks stay exactly as they were.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class DocRoot implements LayoutDocNode {
    // ---------------------------------------------------------------
    // Protected / Private Methods
    // ---------------------------------------------------------------

    protected DocRoot() {}

    public void produce(HtmlLayoutEngine layoutEng,
                        NamedNodeMap attrMap,
                        String nodeValue)
        throws HtmlLayoutException {
    }

    public void postProduce(HtmlLayoutEngine layoutEng,
                            NamedNodeMap attrMap,
                            String nodeValue)
        throws HtmlLayoutException {
    }

    // ---------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------

    public static LayoutDocNode instance() {
        // Always returns the same object, created when the class loads. The class has no fields,
        // so one object can serve every node.
        return _instance;
    }

    // ---------------------------------------------------------------
    // Static Variables
    // ---------------------------------------------------------------

    private static DocRoot _instance = new DocRoot();
}
