/*
 * Block-level style changes that each push one fixed style template when the element opens. The
 * shared heading and PRE instances each keep their own template.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import org.w3c.dom.NamedNodeMap;

public class SimpleBlockStyleChange extends BlockStyleChange {
    protected SimpleBlockStyleChange(StyleTemplate style) {
        _style = style;
    }

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrs,String text)
            throws HtmlLayoutException {
        pushStyleTemplate(layoutEng,_style);
    }

    /**
     * Heading font sizes step down from 24 for H1 to 20, 16 and 14.
     */
    public static final SimpleBlockStyleChange h1() { return _H1; }
    private static final SimpleBlockStyleChange _H1 =
            new SimpleBlockStyleChange(new StyleTemplate("fontSize",24));

    public static final SimpleBlockStyleChange h2() { return _H2; }
    private static final SimpleBlockStyleChange _H2 =
            new SimpleBlockStyleChange(new StyleTemplate("fontSize",20));

    public static final SimpleBlockStyleChange h3() { return _H3; }
    private static final SimpleBlockStyleChange _H3 =
            new SimpleBlockStyleChange(new StyleTemplate("fontSize",16));

    public static final SimpleBlockStyleChange h4() { return _H4; }
    private static final SimpleBlockStyleChange _H4 =
            new SimpleBlockStyleChange(new StyleTemplate("fontSize",14));

    /**
     * H5 and H6 return the H4 instance itself, so they get the same 14 font size as H4.
     */
    public static final SimpleBlockStyleChange h5() { return _H4; }
    public static final SimpleBlockStyleChange h6() { return _H4; }

    public static final SimpleBlockStyleChange pre() { return _PRE; }
    private static final SimpleBlockStyleChange _PRE;
    static {
        StyleTemplate style = new StyleTemplate();
        style.put("fontName","Courier");
        style.put("wordWrap",Boolean.FALSE);
        _PRE = new SimpleBlockStyleChange(style);
    }

    private final StyleTemplate _style;
}
