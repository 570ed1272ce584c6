/*
 * Lays out a table cell. produce wraps the cell contents in a row-list container, inside an offset
 * container, inside a LayoutTDContainer. It then marks a column on the enclosing
 * LayoutTableContainer and pushes the cell container so that later content is added to it.
 * postProduce pops that container, finishes it, hands it to the engine and advances the column
 * once more for each extra spanned column. Both methods cast curContainer to LayoutTableContainer,
 * so they must run while the table container is current outside the cell.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.awt.Color;

import org.w3c.dom.NamedNodeMap;

/**
 * LayoutDocNode implementation for &lt;td&gt; element of table.
 */
public class TD implements LayoutDocNode {
    /**
     * Protected so that TH can extend it; callers get the shared object from instance().
     */
    protected TD() {}
    
    /**
     * Default producer for TD
     */
    public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
            String text) throws HtmlLayoutException {
        LayoutStyle style;
        // put bgcolor attribute value into style template
        if (HtmlRenderUtil.hasAttr(attrMap, "bgcolor")) {
        	// A bgcolor attribute becomes a Color in a template of its own, which is combined with
        	// the current template through newWithDefaultsFrom before the alignment style is
        	// built.
        	StyleTemplate temp = new StyleTemplate("bgcolor", new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "bgcolor"))));
        	style = HtmlRenderUtil.getTableAlignStyle(attrMap, temp.newWithDefaultsFrom(layoutEng.curStyleTemplate()));
        } else {
            style = HtmlRenderUtil.getTableAlignStyle(attrMap, layoutEng.curStyleTemplate());
        }
        int innerOuterWidthDiff = LayoutOffsetContainer
                .getInnerOuterWidthDiff(style);
        int limWidth = layoutEng.acceptLimWidth();
        // The hard width is computed with the offset container's inner/outer width difference
        // taken from the same style.
        int hardWidth = HtmlRenderUtil.getHardWidth(attrMap, limWidth, innerOuterWidthDiff);
        int hardHeight = HtmlRenderUtil.getHardHeight(attrMap);

        LayoutOffsetContainer oc = new LayoutOffsetContainer(layoutEng, style,
                limWidth, hardWidth, hardHeight);
        // The row-list container takes the offset container's embedded width limit, so it can only
        // be built after oc exists.
        oc.setEmbeddedContainer(new LayoutRowListContainer(layoutEng, style,
                oc.getEmbeddedLimWidth()));
        int colspan = 1;
        if (HtmlRenderUtil.hasAttr(attrMap, "colspan")) {
            colspan = HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "colspan"), 1);
        }
        int borderThick = style.getBorderThick();
        LayoutTDContainer bc = new LayoutTDContainer(layoutEng, style, limWidth,
                borderThick, hardWidth, hardHeight, colspan);
        bc.setEmbeddedContainer(oc);

        LayoutTableContainer tContainer = (LayoutTableContainer) layoutEng
                .curContainer();
        // produce counts only the first column of the cell; postProduce adds the remaining colspan
        // - 1.
        tContainer.setCurCol();

        layoutEng.pushContainer(bc);
    }

    public void postProduce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
            String text) throws HtmlLayoutException {
        int colspan = 1;
        if (HtmlRenderUtil.hasAttr(attrMap, "colspan")) {
            colspan = HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "colspan"), 1);
        }
        // Popping the cell container makes the table container current again for the cast below.
        LayoutTDContainer bc = (LayoutTDContainer) layoutEng.popContainer();
        bc.postAccept();
        layoutEng.accept(bc);
        LayoutTableContainer tContainer = (LayoutTableContainer) layoutEng
                .curContainer();
        // With colspan 3, produce advanced the column once and this loop advances it twice more,
        // so the cell covers three columns; a colspan of 1 or less skips the loop.
        for (int i = 1; i < colspan; i++) {
            tContainer.setCurCol();
        }
    }

    public static TD instance() {
        return _instance;
    }
    
    private static TD _instance = new TD();
}
