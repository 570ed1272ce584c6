/*
 * Inline style changes that each push one fixed fontStyle template when the element opens. The
 * bold, italic and underline instances differ only in the fontStyle number they carry.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.w3c.dom.NamedNodeMap;

public class SimpleInlineStyleChange extends InlineStyleChange {
    protected SimpleInlineStyleChange(StyleTemplate style) {
        _style = style;
    }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        pushStyleTemplate(layoutEng,_style);
    }

    /**
     * Each accessor returns the same instance every time; the instance is built once, when the
     * class loads.
     */
    public static final SimpleInlineStyleChange bold() { return _BOLD; }
    private static final SimpleInlineStyleChange _BOLD =
            new SimpleInlineStyleChange(new StyleTemplate("fontStyle",1));

    public static final SimpleInlineStyleChange italic() { return _ITALIC; }
    private static final SimpleInlineStyleChange _ITALIC =
            new SimpleInlineStyleChange(new StyleTemplate("fontStyle",2));

    public static final SimpleInlineStyleChange underline() { return _UNDERLINE; }
    private static final SimpleInlineStyleChange _UNDERLINE =
            new SimpleInlineStyleChange(new StyleTemplate("fontStyle",16384));

    private final StyleTemplate _style;
}
