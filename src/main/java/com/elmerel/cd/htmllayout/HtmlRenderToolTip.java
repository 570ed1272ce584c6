package com.elmerel.cd.htmllayout;

import com.elmerel.cd.htmllayout.impl.HtmlRenderComponentImpl;
import com.elmerel.cd.model.Library;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JToolTip;

import org.apache.log4j.Category;
import org.w3c.dom.Document;

/**
 * A tooltip that shows a laid out HTML document (e.g. the gist of a linked article) at a fixed
 * width, as tall as the layout.
 */
public class HtmlRenderToolTip extends JToolTip {
    private static final Category _log = Category.getInstance(HtmlRenderToolTip.class);
    private static final int WIDTH = 300;

    private final HtmlRenderComponentImpl _renderer;

    public HtmlRenderToolTip(Library library) {
        setLayout(new BorderLayout());
        // The layout needs a parent, so the view sits inside the tooltip before it renders.
        _renderer = new HtmlRenderComponentImpl(false);
        _renderer.setLibrary(library);
        _renderer.setWidth(WIDTH);
        add(_renderer, BorderLayout.CENTER);
    }

    /**
     * Lays out the document; a failure is logged and leaves the tooltip empty.
     */
    public void renderContent(Document doc) {
        try {
            _renderer.renderContent(doc);
        } catch (HtmlLayoutException e) {
            _log.error("cannot lay out tooltip document", e);
        }
    }

    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        Dimension size = _renderer.getPreferredSize();
        return new Dimension(size.width + insets.left + insets.right,
                             size.height + insets.top + insets.bottom);
    }
}
