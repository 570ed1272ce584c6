/*
 * Builds the tooltip for the spot under the pointer in an article: the image there, the gist of
 * the linked page, or the alt text. createToolTip picks one source in order of precedence and
 * loads content through the chained content factory of the library passed to the constructor. A
 * load failure is logged and leaves the tooltip null rather than propagating.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.LayoutImage;
import com.elmerel.cd.htmllayout.MouseOverEvent;
import com.elmerel.cd.htmllayout.MouseOverHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

public class ArticleMouseOverHandler implements MouseOverHandler {
    private static final Category _log = Category.getInstance(ArticleMouseOverHandler.class);

    /**
     * Library whose content bundle supplies the rollover images and gists; set once at
     * construction.
     */
    private Library _library;

    public ArticleMouseOverHandler(Library library) {
        _library = library;
    }

    public Object createToolTip(MouseOverEvent e) {
        Point point = e.getPoint();
        ContentIdentifier linkIdentifier = e.getLinkIdentifier();
        ContentIdentifier imageIdentifier = e.getImageIdentifier();
        String altText = e.getAltText();

        if (_log.isDebugEnabled()) {
            _log.debug("point: " + point);
            _log.debug("link: " + linkIdentifier);
            _log.debug("image: " + imageIdentifier);
            _log.debug("alt: " + altText);
        }

        Object toolTip = null;

        // The image wins over a link only when the image check passes; if it fails, the link
        // branch is still tried.
        if ((imageIdentifier != null) && CdDetect.instance().isAvailable("${IMAGE}")) {
            try {
                ContentFactory factory = ContentManager.getInstance().getContentBundle(_library.getId())
                        .getChainedContentFactory();
                // The cast assumes the factory returns a BinaryElement for an image identifier.
                BinaryElement bce = (BinaryElement) factory.getContentElement(imageIdentifier);
                Image popupImg = new LayoutImage(bce).getImage();
                toolTip = popupImg;
            } catch (ContentFactoryException ce) {
                _log.error("error getting image for rollover", ce);
            }
        } else if ((linkIdentifier != null) && CdDetect.instance().isAvailable("${ARTICLE}")) {
            // A link that is not a PageIdentifier yields no tooltip, and the alt text is skipped
            // too because this branch was already chosen.
            if (linkIdentifier instanceof PageIdentifier) {
                PageIdentifier pageId = (PageIdentifier) linkIdentifier;
                try {
                    ContentFactory factory = ContentManager.getInstance().getContentBundle(_library.getId())
                            .getChainedContentFactory();
                    // The page's delegate identifier is wrapped in a GistIdentifier, so the
                    // tooltip holds the linked page's gist rather than the page itself.
                    HtmlElement html = (HtmlElement) factory.getContentElement(new GistIdentifier(pageId.getDelegateContentIdentifier()));

                    toolTip = html.getDocument();
                } catch (ContentFactoryException ce) {
                    _log.error("error getting gist for rollover", ce);
                } catch (SAXException ce) {
                    _log.error("error getting gist for rollover", ce);
                } catch (IOException ce) {
                    _log.error("error getting gist for rollover", ce);
                }
            }
        } else if (altText != null) {
            toolTip = altText;
        }

        // Null means no tooltip, including when loading failed.
        return toolTip;
    }
}
