/*
 * Renders one search result as a clickable HTML card of fixed width, so the same card can be
 * reused for different results. renderSearchResult stores the result, builds a DOM document for it
 * and hands that to the HTML render component, then sizes the card from the rendered height. The
 * document comes either from the library's content bundle or from a small HTML string built from
 * the result's node. A click broadcasts a RenderContentRequest for the result's content
 * identifier, hovering changes the background, and the tooltip is built from the gist identifier
 * only when Swing asks for it. terminate releases the render component, and the card cannot render
 * again afterwards.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.AppMain;
import com.elmerel.cd.content.topic.identifiers.TopicResultIdentifier;
import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.htmllayout.HtmlRenderToolTip;
import com.elmerel.cd.htmllayout.InvisibleToolTip;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.tuples.AutocompleteIdentifierTuple;
import com.elmerel.cd.tuples.TopicIdentifierTuple;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.UIManager;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A single search result card, rendered as HTML.
 */
public class SearchCardComponent
    extends FramelessButton
    implements MouseListener {
    //////////////////////////////////////////////////////////////////////////////
    // Fixed size of result cards, so that cards can be reused.
    private static final int MAX_WIDTH = 300;

    // Gutter around the card, separating the results
    private static final int GUTTER_WIDTH = 28;
    /**
     * Width left for the HTML after the gutter: 300 - 28 = 272 pixels.
     */
    protected static final int USABLE_WIDTH = MAX_WIDTH - GUTTER_WIDTH;

    /**
     * Read from UIManager once, when the class is initialised, so a later change to that UI
     * default does not reach existing or new cards.
     */
    protected static final Color BACK_COLOR =
        UIManager.getColor("SearchResult.background");

    //////////////////////////////////////////////////////////////////////////////
    static private final Category LOG =
        Category.getInstance(SearchCardComponent.class);

    // Fixed location of the tooltip relative to the card
    private static final Point TOOL_TIP_POINT = new Point(59, 14);
    //////////////////////////////////////////////////////////////////////////////

    private HtmlRenderComponent _webPanel = null;

    /**
     * Wraps the render component and is the source of the card's height in renderSearchResult.
     */
    private JPanel _contentPanel = null;
    /**
     * The result now shown; null before the first render and after terminate, which mouseClicked
     * checks.
     */
    private ContentIdentifierTuple _result = null;

    //////////////////////////////////////////////////////////////////////////////
    public SearchCardComponent() {
        //we use the web panel for all rendering in this component
        _webPanel =
            HtmlRenderComponentFactory.newHtmlRenderComponent(
                LibraryModel.instance().getLibrary());
        // The card supplies its own tooltip through createToolTip.
        _webPanel.setShowToolTip(false);
        _webPanel.setURLHandler(AppMain.instance().getMainFrame());
        _webPanel.setFontAdjustable(false);
        // With its own mouse handlers removed, the inner component no longer reacts to the mouse
        // itself. AWT delivers mouse events to the nearest ancestor that has mouse listeners,
        // which lets this card's click and hover handlers receive them, unless other listeners
        // remain on that component.
        _webPanel.getComponent().removeMouseListener(_webPanel);
        _webPanel.getComponent().removeMouseMotionListener(_webPanel);
        _webPanel.setOpaque(false);
        // The width is fixed before any document is set, so HTML layout always wraps at the usable
        // width.
        _webPanel.setWidth(getUsableWidth());

        setBorder(null);
        setBorderPainted(false);
        setFocusPainted(false);
        // Opaque so that the background set here and in the hover handlers is actually painted.
        setOpaque(true);
        setBackground(BACK_COLOR);

        setLayout(new BorderLayout());
        addMouseListener(this);
        // setup runs from this constructor, so a subclass override executes before the subclass's
        // own field initialisers.
        setup();
    }

    //////////////////////////////////////////////////////////////////////////////

    protected void setup() {
        // Add the content to this card
        add(_contentPanel = createContentPanel(), BorderLayout.CENTER);
    }

    //////////////////////////////////////////////////////////////////////////////

    private JPanel createContentPanel() {
        // This content panel contains everything
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        // Transparent, as is the render component, so the card's background colour shows through.
        contentPanel.setOpaque(false);

        // Add the html panel which does all the real work
        contentPanel.add(_webPanel.getComponent(), BorderLayout.CENTER);
        return contentPanel;
    }

    /**
     * Overriding this changes the width given to the render component, but not the preferred width
     * set in renderSearchResult.
     */
    protected int getUsableWidth() {
        return USABLE_WIDTH;
    }

    //////////////////////////////////////////////////////////////////////////////
    public void renderSearchResult(ContentIdentifierTuple result)
        throws
            ContentFactoryException,
            SAXException,
            IOException,
            HtmlLayoutException {
        // Must come first, because getDocument reads the summary identifier from _result rather
        // than from its argument.
        setResult(result);
        // Any non-null text registers the card with Swing's ToolTipManager; the tooltip itself
        // comes from createToolTip, not from this text.
        setToolTipText("");

        _webPanel.setWidth(getUsableWidth());
        // The document has to be set before the size calculation below, since the content panel's
        // preferred height depends on the rendered HTML.
        _webPanel.setDocumentToRender(getDocument(result));

        // The hand cursor marks only results that can be opened, matching the check in
        // mouseClicked; a null cursor falls back to the parent's.
        setCursor(_result.getContentIdentifier() != null ? new Cursor(Cursor.HAND_CURSOR) : null);
        // Height follows the content, so cards differ in height. The maximum width is unbounded
        // and the maximum height equals the content height, so a vertical BoxLayout can stretch
        // the card sideways but not vertically.
        setPreferredSize(
            new Dimension(USABLE_WIDTH, _contentPanel.getPreferredSize().height));
        setMaximumSize(
            new Dimension(
                Integer.MAX_VALUE,
                _contentPanel.getPreferredSize().height));

    }

    //////////////////////////////////////////////////////////////////////////////
    protected Document getDocument(ContentIdentifierTuple result)
        throws ContentFactoryException, IOException, SAXException {
        Document doc;
        Library library = LibraryModel.instance().getLibrary();
        ContentBundle bundle =
            ContentManager.getInstance().getContentBundle(library.getId());
        HtmlElement htmlElement = null;
        // Summary HTML is fetched from the content bundle only when the result can be opened and
        // its summary is not a topic result identifier. Every other case falls through to the
        // small inline document.
        if (result.getContentIdentifier() != null
            && !(result.getSummaryIdentifier() instanceof TopicResultIdentifier)) {
            htmlElement =
                (HtmlElement) bundle.getChainedContentFactory().getContentElement(
                    _result.getSummaryIdentifier());

            if (LOG.isDebugEnabled()) {
                // getAsString is only built when debug logging is on.
                LOG.debug("HTML : " + htmlElement.getAsString());
            }
        } else {
            // Builds minimal HTML from the node's text or title. For example, a topic tuple whose
            // node text is "Rome" gives "<html>Rome</html>". A tuple of neither type gives
            // "<html></html>", which is an empty card.
            String html = "<html>";
            if (result instanceof TopicIdentifierTuple) {
                html += ((TopicIdentifierTuple) result).getNode().getText();
            }
            if (result instanceof AutocompleteIdentifierTuple) {
                html +=
                    ((AutocompleteIdentifierTuple) result).getNode().getTitle();
            }
            html += "</html>";
            htmlElement = new HtmlElement(null, html);

        }
        doc = htmlElement.getDocument();
        return doc;
    }

    //////////////////////////////////////////////////////////////////////////////

    void setResult(ContentIdentifierTuple result) {
        _result = result;
    }

    //////////////////////////////////////////////////////////////////////////////
    public ContentIdentifierTuple getResult() {
        return _result;
    }

    //////////////////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see javax.swing.JComponent#createToolTip()
     */
    public JToolTip createToolTip() {
        Object tt = null;

        // A tooltip is attempted only for results with a gist identifier. Any exception while
        // loading or rendering the gist is logged at debug level and leads to the fallback below.
        if (_result.getGistIdentifier() != null) {
            try {

                Library library = LibraryModel.instance().getLibrary();
                ContentBundle bundle =
                    ContentManager.getInstance().getContentBundle(library.getId());
                XmlElement xml =
                    (XmlElement) bundle.getChainedContentFactory().getContentElement(
                        _result.getGistIdentifier());
                Document doc = xml.getDocument();

                HtmlRenderToolTip htmlRenderToolTip =
                    new HtmlRenderToolTip(LibraryModel.instance().getLibrary());
                htmlRenderToolTip.renderContent(doc);
                tt = htmlRenderToolTip;
            } catch (Exception ex) {
                LOG.debug("could not create document from "
                    + "gist identifier", ex);

            }
        }

        // Falls back to InvisibleToolTip, so this method never returns null.
        if (tt == null) {
            tt = new InvisibleToolTip();
        }

        return (JToolTip) tt;
    }

    //////////////////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getToolTipLocation(java.awt.event.MouseEvent)
     */
    public Point getToolTipLocation(MouseEvent e) {
        // The same point relative to the card on every call, whatever the mouse position.
        return TOOL_TIP_POINT;
    }

    //////////////////////////////////////////////////////////////////////////////
    // MouseListener METHODS

    public void mouseClicked(MouseEvent e) {
        // Clicks on a card with no result, or with a result that cannot be opened, are ignored.
        if (_result != null && _result.getContentIdentifier() != null) {
            // page identifiers get the current library name
            if (_result.getContentIdentifier() instanceof PageIdentifier) {
                ((PageIdentifier) _result.getContentIdentifier()).setLibraryName(
                    LibraryModel.instance().getLibrary().getId());
            }
            // Before this broadcast, a page identifier is changed in place to carry the current
            // library id, on every click.
            Broadcaster.get().broadcastMessage(
                new RenderContentRequest(_result.getContentIdentifier()));
        }
    }

    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    /**
     * Hover highlight; mouseExited restores the fixed card colour.
     */
    public void mouseEntered(MouseEvent e) {
        setBackground(UIManager.getColor("Library.lighterBackground"));
    }
    public void mouseExited(MouseEvent e) {
        setBackground(BACK_COLOR);
    }

    //////////////////////////////////////////////////////////////////////////////
    public void terminate() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("terminate: " + this);
        }
        // After this, _webPanel is null, so a later renderSearchResult call cannot succeed. The
        // card must not be reused once terminated.
        removeMouseListener(this);
        removeAll();

        if (_contentPanel != null) {
            _contentPanel.removeAll();
            _contentPanel = null;
        }

        if (_webPanel != null) {
            _webPanel.terminate();
            _webPanel = null;
        }

        _result = null;
    }
    //////////////////////////////////////////////////////////////////////////////
    protected JPanel getContentPanel() {
        // Returns null after terminate.
        return _contentPanel;
    }
}
