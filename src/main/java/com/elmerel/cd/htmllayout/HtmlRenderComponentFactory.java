package com.elmerel.cd.htmllayout;

import com.elmerel.cd.htmllayout.impl.HtmlRenderComponentImpl;
import com.elmerel.cd.model.Library;

/**
 * Makes the HTML views of the program.
 */
public class HtmlRenderComponentFactory {
    private HtmlRenderComponentFactory() {
    }

    /**
     * A new view, with tooltips, that loads images and links from the given library.
     */
    public static HtmlRenderComponent newHtmlRenderComponent(Library library) {
        HtmlRenderComponentImpl component = new HtmlRenderComponentImpl();
        component.setLibrary(library);
        return component;
    }
}
