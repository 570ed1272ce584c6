/*
 * Turns an element's src attribute into an embedded component. The address is converted to a
 * content identifier against the engine's library, and the engine's URL handler supplies the
 * component. The component is then sized and wrapped in an embed container that is accepted into
 * the current container. Any failure while resolving is logged and rethrown as
 * HtmlLayoutException, and postProduce adds no closing work.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class EMBED implements LayoutDocNode {
    // ---------------------------------------------------------------
    // Protected / Private Methods
    // ---------------------------------------------------------------

    private EMBED() {}

    public void produce(HtmlLayoutEngine layoutEng,
                        NamedNodeMap attrMap,
                        String nodeValue)
        throws HtmlLayoutException {
        LayoutComponent comp = null;
        String src = HtmlRenderUtil.getAttr(attrMap, "src");
        // With no src attribute or no URL handler, comp stays null and the element silently
        // produces nothing.
        if (src != null) {
            URLHandler urlh = layoutEng.getURLHandler();
            if (urlh != null) {
                try {
                    ContentIdentifier cid = HtmlRenderUtil.convertHrefToCid(src, layoutEng.getLibrary());
                    // The handler's result is cast here, so a result that is not a LayoutComponent
                    // raises ClassCastException, which the catch below wraps like any other
                    // exception.
                    comp = (LayoutComponent) urlh.handleEmbedSrc(cid);
                }
                catch (Exception ex) {
                    _log.error("Exception in EMBED: " + src, ex);
                    throw new HtmlLayoutException(ex);
                }
            }
        }

        if (_log.isDebugEnabled()) { _log.debug("EMBED created LayoutComponent: " + comp); }

        if (comp != null) {
            _log.debug("about to get preferred size");
            Dimension compSize = comp.getComponent().getPreferredSize();
            if (_log.isDebugEnabled()) { _log.debug("compSize: " + compSize); }
            int width = compSize.width;
            int height = compSize.height;
            // For a JComponent the insets are added on top of the preferred size; for example, a
            // preferred 100x40 with 2-pixel insets on every side becomes 104x44.
            if (comp.getComponent() instanceof JComponent) {
                Insets insets = ((JComponent)comp.getComponent()).getInsets();
                if (_log.isDebugEnabled()) { _log.debug("insets: " + insets); }
                width += insets.left;
                width += insets.right;
                height += insets.top;
                height += insets.bottom;
            }
            comp.getComponent().setSize(width, height);
            // Alignment comes from the element's attributes combined with the current style
            // template.
            LayoutStyle style = HtmlRenderUtil.getAlignStyle(attrMap, layoutEng.curStyleTemplate());

            layoutEng.accept(new LayoutEmbedContainer(layoutEng, style, comp));
        }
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

    
    private static final Category _log = Category.getInstance(EMBED.class);

    // ---------------------------------------------------------------
    // Static Variables
    // ---------------------------------------------------------------

    private static EMBED _instance = new EMBED();
}
