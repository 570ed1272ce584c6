/*
 * Opens a form region. produce builds a form container from the current style, the current limit
 * width, the current container and the element's action attribute. It then pushes that container
 * so the engine's later accept calls go into it, and postProduce pops it. Every produce must be
 * matched by its postProduce, or the container stack stays unbalanced.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;

import org.w3c.dom.NamedNodeMap;

public class FORM implements LayoutDocNode {
    // ---------------------------------------------------------------
    // Protected / Private Methods
    // ---------------------------------------------------------------

    private FORM() {}

    public void produce(HtmlLayoutEngine layoutEng,
                        NamedNodeMap attrMap,
                        String nodeValue)
        throws HtmlLayoutException {
        // curContainer() is read before the push, so the constructor receives the container that
        // encloses the form.
        LayoutFormContainer formContainer = new LayoutFormContainer(layoutEng, layoutEng.curStyle(),
                                                                    layoutEng.limWidth(), layoutEng.curContainer(),
                                                                    HtmlRenderUtil.getAttr(attrMap,"action"));
        layoutEng.pushContainer(formContainer);

    }

    public void postProduce(HtmlLayoutEngine layoutEng,
                            NamedNodeMap attrMap,
                            String nodeValue)
        throws HtmlLayoutException {
        layoutEng.popContainer();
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

    private static FORM _instance = new FORM();
}
