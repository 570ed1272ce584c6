/*
 * Builds the desktop window for one content identifier in the background and then shows it in the
 * given desktop pane. doConstruct picks a frame class from the identifier's content type, loads
 * its HTML element where needed and places it either at the requested bounds or at the pane's next
 * start point. doFinished takes that result, hands it to the pane and then applies the requested
 * icon and maximized states. Brainstormer content gets no frame: a launch message is broadcast
 * instead. Timeline content fills one shared heavyweight frame.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.identifiers.MedalsContentIdentifier;
import com.elmerel.cd.identifiers.OscarsContentIdentifier;
import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.WaitCursorSwingWorker;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.LibraryIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.KNav2Identifier;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

class BritannicaDesktopFrameWorker extends WaitCursorSwingWorker {

    private static final Category LOG =
            Category.getInstance(BritannicaDesktopFrameWorker.class);

    private final BritannicaDesktopPane _pane;
    /**
     * Requested bounds; when null the pane chooses the location and the frame keeps its own size.
     */
    private ContentIdentifier _cid;
    private Rectangle _rectangle;
    /**
     * Window states applied only after the pane has displayed the frame.
     */
    private boolean _isIcon;
    private boolean _isMaximized;

    public BritannicaDesktopFrameWorker(BritannicaDesktopPane pane,
                                        ContentIdentifier contentId,
                                        Rectangle rect, boolean isIcon, boolean isMax) {
        if (LOG.isDebugEnabled())
            LOG.debug("AddFrameWorker(" + contentId + ", " + rect + ", " + isIcon + ", " + isMax + ")");
        _pane = pane;
        _cid = contentId;
        _rectangle = rect;
        _isIcon = isIcon;
        _isMaximized = isMax;
    }

    /**
     * The lock is on the class object, so any two workers of this class build frames one at a
     * time. The result is null when the thread was interrupted, for brainstormer content, or on
     * any exception.
     */
    public Object doConstruct() {
        synchronized (getClass()) {
            ContentType type = ContentCategorizer.getContentType(_cid);

            if (LOG.isDebugEnabled()) LOG.debug("construct() where ContentType is " + type);
            InternalHTMLFrame frame = null;
            try {
                // Thread.interrupted also clears the flag, so a worker cancelled before it starts
                // builds nothing.
                if (Thread.interrupted()) return null;
                if (type == ContentType.KNAV2) { // never create a knav2 frame: the BrainStormer dialog shows it
                    // A PageIdentifier wraps the real identifier, so its delegate is unwrapped
                    // before the article id is read.
                    final ContentIdentifier kid = (_cid instanceof PageIdentifier) ? ((PageIdentifier) _cid).getDelegateContentIdentifier() : _cid;
                    // The broadcast is posted to the Swing event queue rather than sent from this
                    // worker thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Broadcaster.get().broadcastMessage(
                                    new LaunchKNav2Message(new ArticleIdentifier(((KNav2Identifier) kid).getArticleId())));
                        }
                    });
                    return null;
                }

                // Atlas, Olympics and Oscars frames get an HtmlElement with empty text instead of
                // bundle content.
                if (type == ContentType.ATLAS) {
                    frame = new InternalAtlasFrame(_cid);
                    frame.setContentElement(new HtmlElement(_cid, ""));
                } else if (type == ContentType.TIMELINE) {
                    HtmlElement element = (HtmlElement) getContentFromBundle(_cid);
                    Library library = LibraryModel.instance().getLibrary();
                    String libraryName = library.getName() + " Timeline";
                    // The timeline uses one shared instance, so the placement below is skipped for
                    // it.
                    TimelineHeavyWeightFrame tFrame = TimelineHeavyWeightFrame.instance();
                    tFrame.loadContent(element, libraryName);
                    // return the timeline frame here and don't continue
                    return tFrame;
                } else if (type == ContentType.MULTIMEDIA) {
                    frame = new InternalMediaFrame();
                    HtmlElement element = (HtmlElement) getContentFromBundle(_cid);
                    frame.setContentElement(element);
                } else if (type == ContentType.OLYMPICS) {
                    // A MedalsContentIdentifier opens the medals frame. Any other Olympics
                    // identifier opens the results frame.
                    if (_cid instanceof MedalsContentIdentifier) {
                        frame = new InternalMedalsFrame(_cid);
                    } else {
                        frame = new InternalMedalsResultFrame(_cid);
                    }
                    frame.setContentElement(new HtmlElement(_cid, ""));
                } else if (type == ContentType.OSCARS) {
                    // Oscars identifiers split the same way into the main frame and the results
                    // frame.
                    if (_cid instanceof OscarsContentIdentifier) {
                        frame = new InternalOscarsFrame(_cid);
                    } else {
                        frame = new InternalOscarsResultFrame(_cid);
                    }
                    frame.setContentElement(new HtmlElement(_cid, ""));
                } else {
                    // Any type not matched above, and a null type, falls back to a plain article
                    // frame loaded from the bundle.
                    frame = new InternalArticleFrame();
                    HtmlElement element = (HtmlElement) getContentFromBundle(_cid);
                    frame.setContentElement(element);
                }

                // place the frame at the given bounds, or at the pane's next start point
                if (_rectangle == null) {
                    // getNextStartPoint receives the frame's current size, so it must run after
                    // the frame and its content exist.
                    frame.setLocation(_pane.getNextStartPoint(frame.getSize()));
                } else {
                    frame.setLocation(_rectangle.getLocation());
                    frame.setSize(_rectangle.getSize());
                }
                return frame;
            } catch (HtmlLayoutException ex) {
                // A failure is logged and gives null, and doFinished then displays nothing.
                LOG.warn("HtmlLayoutException in AddFrameWorker.construct", ex);
                return null;
            } catch (Exception ex) {
                LOG.warn("Exception in AddFrameWorker.construct", ex);
                return null;
            }
        }
    }

    /**
     * Library identifiers are resolved through ContentManager once their library name is set. Any
     * other identifier is resolved by the chained factory of the current library's bundle.
     */
    protected ContentElement getContentFromBundle(ContentIdentifier cid) throws ContentFactoryException {
        if (cid instanceof LibraryIdentifier) {
            LibraryIdentifier libraryCid = (LibraryIdentifier) cid;
            configureLibraryIdentifier(libraryCid);
            return ContentManager.getInstance().getContentElement(libraryCid);
        }
        LOG.warn("unknown library, using current library model");
        Library library = LibraryModel.instance().getLibrary();
        ContentBundle bundle = ContentManager.getInstance().getContentBundle(library.getId());
        ContentFactory factory = bundle.getChainedContentFactory();
        return factory.getContentElement(cid);
    }

    /**
     * This changes the caller's identifier: a null library name is replaced by the current
     * library's id, so later lookups with the same identifier use that library.
     */
    private void configureLibraryIdentifier(LibraryIdentifier libraryCid) {
        String libraryName = libraryCid.getLibraryName();
        if (libraryName == null) {
            LOG.warn("unknown library, using current library model");
            Library library = LibraryModel.instance().getLibrary();
            libraryCid.setLibraryName(library.getId());
        }
    }

    public void doFinished() {
        try {
            // get() returns the object built by doConstruct. A null result, or any object that is
            // not an InternalHTMLFrame, is not displayed.
            Object obj = get();
            if (obj instanceof InternalHTMLFrame) {
                InternalHTMLFrame frame = (InternalHTMLFrame) get();
                if (frame != null) {
                    _pane.displayFrame(frame);
                    // The frame is iconified or maximized only after displayFrame. A vetoed change
                    // throws PropertyVetoException and is logged. If the icon change is vetoed,
                    // maximizing is not tried.
                    if (_isIcon) {
                        frame.setIcon(true);
                    }
                    if (_isMaximized) {
                        frame.setMaximum(true);
                    }
                }
            }
            if (LOG.isDebugEnabled())
                LOG.debug("finished() displaying frame for cid " + _cid);
        } catch (PropertyVetoException ex) {
            LOG.error("Exception in AddFrameWorker.finished", ex);
        } catch (Exception e) {
            LOG.error("Exception in finished", e);
        }
    }

}
