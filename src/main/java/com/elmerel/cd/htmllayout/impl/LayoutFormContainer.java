/*
 * Passes every accepted container and each new-row request straight to the parent container, so
 * form content is laid out in the parent's flow rather than inside this container. It also keeps
 * the form's action string as given.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

/**
 * HTML Form Container
 */
public class LayoutFormContainer extends LayoutContainer {

    private static final Category _log = Category.getInstance(LayoutFormContainer.class);

    List _inputComponents;
    String _action;
    LayoutContainer _parent;

    public LayoutFormContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, int limitWidth, LayoutContainer parent,
            String action) {
        super(layoutEng, style, limitWidth);
        _inputComponents = new ArrayList();
        _action = action;
        _parent = parent;
    }

    /**
     * Passes the container on to the parent container.
     */
    public boolean accept(LayoutContainer c) {

        if (_log.isDebugEnabled()) {
            _log.debug("Accepting : " + c);
        }

        if (c instanceof LayoutEmbedContainer) {
            LayoutEmbedContainer embedContainer = (LayoutEmbedContainer) c;
            LayoutComponent layoutComp = embedContainer.getComponent();
            if (layoutComp instanceof FormLayoutComponent) {
            }
        }

        // The parent's answer is returned unchanged, so a refusal by the parent is a refusal by
        // the form.
        return _parent.accept(c);
    }

    public void newRow() {
        _parent.newRow();
    }

    public String getAction() {
        return _action;
    }
}
