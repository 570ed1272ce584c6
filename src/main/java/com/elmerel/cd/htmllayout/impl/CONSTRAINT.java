/*
 * Layout node handler whose produce and postProduce both do nothing, so the element adds no
 * content, style or container to the layout. instance() returns one object created at class load,
 * though the protected constructor still lets subclasses or classes in the package create others.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class CONSTRAINT implements LayoutDocNode {
    // ---------------------------------------------------------------
    // Protected / Private Methods
    // ---------------------------------------------------------------

    protected CONSTRAINT() {}

    /**
     * The engine's style and container stacks are left untouched, so postProduce has nothing to
     * undo.
     */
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
        return _instance;
    }

    // ---------------------------------------------------------------
    // Static Variables
    // ---------------------------------------------------------------

    private static CONSTRAINT _instance = new CONSTRAINT();
}
