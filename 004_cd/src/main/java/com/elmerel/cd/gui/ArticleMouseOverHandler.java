/*
 * Builds the tooltip for a mouse-over on rendered HTML content, choosing by what is under the
 * pointer. An image identifier is checked first, then a link, then alt text, and the first branch
 * whose condition holds decides the result. Images and link gists are both fetched through the
 * chained content factory of the library's content bundle. The result is an Image, a parsed
 * Document, the alt String, or null when nothing applies or a fetch fails.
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
    /**
     * The library's id picks the content bundle on every lookup; a null library fails with a
     * NullPointerException only once an image or link lookup runs.
     */
    public ArticleMouseOverHandler(Library library) {
        _library = library;
    }

    /**
     * Callers must check the runtime type of the result, since it may be an Image, a Document, a
     * String or null.
     */
    public Object createToolTip(MouseOverEvent e)
    {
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

        // Both tests sit in one condition, so an image whose key CdDetect rejects falls through to
        // the link branch instead of ending the chain.
        if (imageIdentifier != null && CdDetect.instance().isAvailable("${IMAGE}")) {
            try {
                ContentFactory factory =
                    ContentManager.getInstance().getContentBundle(_library.getId()).getChainedContentFactory();
                // The element is cast without a check; any other element type throws a
                // ClassCastException, which is not caught here.
                BinaryElement bce = (BinaryElement)factory.getContentElement(imageIdentifier);
                Image popupImg = new LayoutImage(bce).getImage();
                toolTip = popupImg;
            } catch (ContentFactoryException e1) {
                _log.error("error getting image for rollover", e1);
            }
        } else if (linkIdentifier != null && CdDetect.instance().isAvailable("${ARTICLE}")) {
            // A link that is not a PageIdentifier returns null even when alt text exists, because
            // the alt branch is skipped once this branch is taken.
            if (linkIdentifier instanceof PageIdentifier) {
                PageIdentifier pageId = (PageIdentifier)linkIdentifier;
                try {
                    ContentFactory factory =
                        ContentManager.getInstance().getContentBundle(_library.getId()).getChainedContentFactory();
                    // The gist identifier wraps the page's delegate identifier, so the tooltip
                    // shows the page's gist document rather than the page itself.
                    HtmlElement html = (HtmlElement)factory.getContentElement(new GistIdentifier(pageId.getDelegateContentIdentifier()));
                    toolTip = html.getDocument();
                } catch (ContentFactoryException e1) {
                    _log.error("error getting gist for rollover", e1);
                } catch (SAXException e1) {
                    _log.error("error getting gist for rollover", e1);
                } catch (IOException e1) {
                    _log.error("error getting gist for rollover", e1);
                }
           }
        } else if (altText != null) {
            toolTip = altText;
        }
        // After any caught exception the tooltip is still null.
        return toolTip;
    }

    private Library _library;
    private static final Category _log = Category.getInstance(ArticleMouseOverHandler.class);
}
