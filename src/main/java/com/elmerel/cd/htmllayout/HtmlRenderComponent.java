package com.elmerel.cd.htmllayout;

import com.elmerel.cd.gui.TextSearchable;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;

import org.w3c.dom.Document;

/**
 * A Swing view that lays out and shows an HTML DOM document. It listens to its own mouse events
 * (links, selection, rollover), can be searched for text and printed. Obtain one through
 * {@link HtmlRenderComponentFactory}.
 */
public interface HtmlRenderComponent extends MouseListener, MouseMotionListener, TextSearchable {

    /** The Swing component itself, to add to a container or scroll pane. */
    JComponent getComponent();

    void setURLHandler(URLHandler urlh);

    /** Lays out and shows the document; a null document is refused. */
    void renderContent(Document content) throws HtmlLayoutException;

    void setDocumentToRender(Document docToRender) throws HtmlLayoutException;

    /** Lays out the current document again, e.g. after the font scale changed. */
    void reload();

    /** The width to lay out at while the parent has no width yet. */
    void setWidth(int width);

    Document getDocument();

    String getDocumentTitle();

    /** The selected text, or "" when nothing is selected. */
    String getSelectedText();

    /** Copies the selected text to the system clipboard. */
    void copy();

    boolean isOverImage();

    String getMouseOverUrl();

    String getMouseOverImageUrl();

    String getMouseOverImageSrc();

    void addPopupMenu(JPopupMenu menu, MouseListener listener);

    void setMouseOverHandler(MouseOverHandler handler);

    void setShowToolTip(boolean showToolTip);

    /** Whether the layout follows the global font scale of {@link LayoutStyle}. */
    void setFontAdjustable(boolean isAdj);

    void setLibrary(Library library);

    Library getLibrary();

    /** Releases the document, layout and listeners; the component is not used afterwards. */
    void terminate();

    /** Scrolls to the named anchor, or to the top when it does not exist. */
    void goToAnchor(String anchor);

    /** Prints after the print dialog. */
    void printContent(PageFormat pageSetup, ContentIdentifier currentId);

    /** Prints without a print dialog. */
    void printContentImmediately(PageFormat pageSetup, ContentIdentifier currentId);

    /** The viewport this component is the view of, or null. */
    JViewport getViewport();

    void revalidate();

    void invalidate();

    void setOpaque(boolean isOpaque);
}
