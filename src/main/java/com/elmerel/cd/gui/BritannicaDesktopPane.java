/*
 * Hosts content frames on a gradient-painted desktop and drives them from broadcast messages.
 * Construction registers the window actions, publishing them in a SystemActionProviderAvailable
 * message. It also subscribes listeners that refresh, activate, render into or close the frames
 * held in a ContentElementDisplayList. Link rendering picks a target frame in a fixed order: a
 * singleton frame for the content, then a same-type frame when window reuse is on, then a rule
 * keyed on source and target content types that either reloads the source frame or starts a worker
 * to open a new one. Cascading shares _startPoint and _ranks with getNextStartPoint, and shutdown
 * interrupts the last worker that was not waited on.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.gui.actions.SystemActionProviderImpl;
import com.elmerel.cd.gui.actions.SystemActionType;
import com.elmerel.cd.gui.actions.WindowUtil;
import com.elmerel.cd.message.RefreshArticleRequest;
import com.elmerel.cd.message.RefreshWindowsRequest;
import com.elmerel.cd.message.ShuttingDown;
import com.elmerel.cd.message.SystemActionProviderAvailable;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.cd.util.SwingWorker;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.ActivateContentElementDisplayRequest;
import com.elmerel.message.cd.gui.content.CloseAllContentElementDisplaysRequest;
import com.elmerel.message.cd.gui.content.ContentElementDisplayClosed;
import com.elmerel.message.cd.gui.content.ContentElementDisplayOpened;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Category;

/**
 * Also listens to the events of its own frames, so that closing a maximized frame maximizes the
 * next selected one, and activation shows or hides the frame's player through QTMovieLayeredPane.
 */
public class BritannicaDesktopPane extends JDesktopPane implements InternalFrameListener {

    /**
     * Takes the frame off the pane without broadcasting anything, unlike addFrame and the close
     * paths, which announce the change.
     */
    protected void removeFrame(ContentFrame f) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("BritannicaDesktopPane.removeFrame("+f+")");
        }
        remove(f);
    }

    public void addFrame(ContentFrame f) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("BritannicaDesktopPane.addFrame("+f+")");
        }
        // The opened message goes out before the frame joins the pane, so its listeners run while
        // the frame is not yet a child of this desktop.
        Broadcaster.get().broadcastMessage(new ContentElementDisplayOpened(f));
        add(f);
    }

    public BritannicaDesktopPane() {
        super();
        // _cedList must exist before registerListeners runs, because that method hands the
        // broadcaster to the list before anything else.
        _cedList = new ContentElementDisplayList();
        // paintComponent still fills every pixel of the bounds with the gradient, and it does so
        // without calling the superclass painter.
        setOpaque(false);
        registerActions();
        registerListeners();
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // vertical gradient from dark grey at the top to light grey at the bottom
        Color color1 = new Color(77, 77, 77);
        Color color2 = new Color(193, 193, 193);
        // Both points share x = 0, so each row gets one colour and the blend runs over the current
        // height; the paint is rebuilt on each call, so a resize keeps the full range.
        GradientPaint gp = new GradientPaint(0, 0, color1,
                0, getHeight(), color2);
        g2d.setPaint(gp);
        g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
    }
    
    /**
     * Each action keeps a reference to this pane and reads its frame state whenever it is asked if
     * it is enabled or when it fires; the provider is not stored here, only announced once through
     * the broadcaster.
     */
    private void registerActions() {
        SystemActionProviderImpl actionProvider = new SystemActionProviderImpl();
        actionProvider.registerAction(SystemActionType.PRINT, new PrintAction(this));
        actionProvider.registerAction(SystemActionType.COPY, new CopyAction(this));
        actionProvider.registerAction(SystemActionType.FIND, new FindAction(this));
        actionProvider.registerAction(SystemActionType.CASCADE_WINDOWS, new CascadeFramesAction(this));
        actionProvider.registerAction(SystemActionType.CLOSE_WINDOWS, new CloseFramesAction(this));
        actionProvider.registerAction(SystemActionType.MINIMIZE_WINDOWS, new MinimizeFramesAction(this));
        actionProvider.registerAction(SystemActionType.NEXT_WINDOW, new NextFrameAction(this));
        actionProvider.registerAction(SystemActionType.PREVIOUS_WINDOW, new PreviousFrameAction(this));
        Broadcaster.get().broadcastMessage(new SystemActionProviderAvailable(actionProvider));
    }
    
    private void registerListeners() {
        // Lets the list subscribe to the broadcaster itself; the listeners below only read the
        // list and walk it.
        _cedList.registerListeners(Broadcaster.get());
        // The preferences dialog asks for its changes to show with RefreshArticleRequest.
        MessageListener refresh = new MessageListener() {
            public void handleMessage(Message msg) {
                _cedList.forEach(_refreshWindows);
            }
        };
        // One listener serves both refresh message types, and each walk refreshes only HTML
        // frames, as _refreshWindows does.
        Broadcaster.get().registerListener(RefreshWindowsRequest.INSTANCEOF, refresh);
        Broadcaster.get().registerListener(RefreshArticleRequest.INSTANCEOF, refresh);
        Broadcaster.get().registerListener(ActivateContentElementDisplayRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                ActivateContentElementDisplayRequest req = (ActivateContentElementDisplayRequest) msg;
                // The request's display is cast to ContentFrame, so only ContentFrame displays may
                // be sent here; displayFrame adds the frame to the pane if needed and then selects
                // it.
                ContentFrame frame = (ContentFrame) req.getContentElementDisplay();
                displayFrame(frame);
            }
        });
        Broadcaster.get().registerListener(RenderContentRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                // Sent before any frame work, so the homepage is hidden even when the request ends
                // in a reused or singleton frame.
                Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
                // broadcast msg to hide the background
                RenderContentRequest req = (RenderContentRequest) msg;
                ContentFrame frame = null;
                // A target that is not a ContentFrame, null included, is rendered as if there were
                // no source frame, so renderLink applies the ContentType.NULL rules.
                if(req.getTarget() instanceof ContentFrame) {
                    frame = (ContentFrame) req.getTarget();
                    // The target frame is activated through a message rather than directly; the
                    // message reaches displayFrame through the activation listener above.
                    Broadcaster.get().broadcastMessage(new ActivateContentElementDisplayRequest(frame));
                }
                renderLink(frame, req.getContentIdentifier());
            }
        });
        Broadcaster.get().registerListener(ShuttingDown.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                // Only the worker from the last non-blocking render is tracked here; a blocking
                // render clears the field once it has waited.
                if( (null != _worker) && _worker.isRunning() ) {
                    _worker.interrupt();
                }
            }
        });
        Broadcaster.get().registerListener(CloseAllContentElementDisplaysRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                // Each frame is closed in list order; a vetoed close leaves that frame on screen
                // and the walk moves on.
                _cedList.forEach(_closeFrame);
            }
        });
    }
    
    public boolean isEmpty() {
        return _cedList.isEmpty();
    }
    
    public boolean hasFrames() {
        return !_cedList.isEmpty();
    }
    
    public int getFrameCount() {
        return _cedList.size();
    }
    
    public boolean hasFrame(ContentFrame frame) {
        return _cedList.contains(frame);
    }
    
    /**
     * Returns the top-left corner for the next cascaded frame of the given size, stepping
     * diagonally by CASCADE_OFFSET and wrapping to a new rank when the frame would pass the right
     * edge or its start would pass the bottom. Example with an 800x600 pane and 400x300 frames:
     * starts go (0,0), (28,28) up to (392,392). The step to (420,420) gives a right edge of 820 >
     * 800, and 1*28+300 = 328 fits, so rank 1 starts at (0,28). Once ranks is 10, the next wrap
     * computes 11*28+300 = 608 > 600 and goes back to (0,0).
     */
    public Point getNextStartPoint(Dimension size) {
        // A null point, as left by resetStartPoint, or an empty list restarts the cascade at the
        // origin with no ranks.
        if( (null == _startPoint) || (0 == getFrameCount())) {
            _startPoint = new Point(0,0);
            _ranks = 0;
        } else {
            // move the start point to the 'right' and 'down'...
            _startPoint.translate(CASCADE_OFFSET, CASCADE_OFFSET);
            // the proposed top right corner of the starting frame is...
            Point proposedTopRight = new Point((int)(_startPoint.getX() + size.width), (int)(_startPoint.getY() + CASCADE_OFFSET));
            // if the proposedTopRight is outside the CEDP then...
            if( (proposedTopRight.x > getWidth()) || (proposedTopRight.y > getHeight()) ) {
                // check to see if we can add a rank
                if( ((_ranks + 1)*CASCADE_OFFSET + size.height) > getHeight() ) {
                    // more than the number of ranks we allow
                    _ranks = 0;
                    // start at the left
                    _startPoint = new Point(0,_ranks*CASCADE_OFFSET);
                } else {
                    // start the next rank at the left
                    _startPoint = new Point(0,++_ranks*CASCADE_OFFSET);
                }
            }        
        }
        // The returned Point is the field itself and the next call moves it, so callers should use
        // its coordinates rather than keep the object.
        return _startPoint;
    }
    
    /**
     * Starts a BritannicaDesktopFrameWorker to build the frame for contentId with the given bounds
     * and icon and maximized states. With callerWillDequeue false it returns at once and leaves
     * the worker in _worker, where a later render replaces it and ShuttingDown can interrupt it.
     */
    public void render(ContentIdentifier contentId, Rectangle rect, boolean isIcon, boolean isMaximized, boolean callerWillDequeue) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("render '"+contentId+"'");
        }

        _worker = new BritannicaDesktopFrameWorker(this, contentId, rect, isIcon, isMaximized);
        _worker.start();
        
        // Clearing _worker after the wait keeps the shutdown listener from interrupting a worker
        // that has already finished.
        if( callerWillDequeue ) {
            // blocks the calling thread until the worker has finished
            _worker.get();
            _worker = null;
        }
    }

    
    
    /**
     * Renders with no source frame, so the result can only be a singleton, a reused frame or a new
     * browser frame.
     */
    public void renderLink(ContentIdentifier toId) {
        renderLink(null, toId);
    }

    /* 
     * Shows the target content either in an existing frame (singleton,
     * reused or source frame) or in a newly opened frame.
    */
    public void renderLink(ContentFrame frame, ContentIdentifier toId) {
        if (LOG.isDebugEnabled()) {
            if (frame == null)
                LOG.debug("renderLink(null, " + toId + ")");
            else
                LOG.debug("renderLink(" + frame.getCurrentContentIdentifier() + ", " + toId + ")");
        }
        // fromType is ContentType.NULL when there is no source frame; otherwise it comes from the
        // frame's current content, not from the frame's class.
        ContentType fromType;
        if (frame == null) {
            fromType = ContentType.NULL;
        } else {
            fromType = ContentCategorizer.getContentType(frame.getCurrentContentIdentifier());
        }
        ContentType toType = ContentCategorizer.getContentType(toId);
        if (LOG.isDebugEnabled()) {
            LOG.debug("...retrieved to type id is "+toType);
        }
        // Singletons come before every other rule: a frame that reports isSingletonFor toId is
        // brought back, and the method returns before the reuse preference or the type rules are
        // checked.
        ContentFrame singleton = findSingleton(toId);
        if (singleton != null) {
            final ContentFrame singletonFinal = singleton;
            final ContentIdentifier toIdFinal = toId;
            // The frame changes are queued on the event thread, so this method returns before the
            // singleton is actually restored or reloaded.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("...found singleton " + singletonFinal);
                        }
                        // The frame is deiconified before it is selected so that the selected
                        // frame is visible; a veto or any other exception is logged and the
                        // remaining steps of this block are skipped.
                        singletonFinal.setIcon(false);
                        singletonFinal.setSelected(true);
                        if (singletonFinal instanceof InternalHTMLFrame) {
                            ((InternalHTMLFrame) singletonFinal).loadContent(toIdFinal);
                        }
                        
                        // result frames are made visible again
                        if ((singletonFinal instanceof InternalMedalsResultFrame) ||
                        (singletonFinal instanceof InternalOscarsResultFrame)) {
                            singletonFinal.setVisible(true);
                        }
                        
                    } catch (Exception ex) {
                        LOG.warn("Exception selecting singleton", ex);
                    }
                }
            });
            
            return;
        }
        // With window reuse on, the first frame whose current content has the target's type takes
        // the link instead of a new frame.
        if (PreferenceConfigurator.getInstance().getReuseWindows()) {
            ContentFrame display = findContentFrameForType(toType);
            if (display != null) {
                final ContentFrame displayFinal = display;
                final ContentIdentifier toIdFinal = toId;

                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        try {
                            displayFinal.setIcon(false);
                            // Selection is requested only when the frame is not already selected.
                            if (!displayFinal.isSelected()) {
                                displayFinal.setSelected(true);
                            }
                            // Only HTML frames get new content; a reused frame of another class is
                            // just restored and selected.
                            if (displayFinal instanceof InternalHTMLFrame) {
                                // Atlas frames are not reloaded in place. The old frame is closed,
                                // announced as closed and removed, and a new browser frame is
                                // opened for the target; the new frame opens even when the close
                                // was vetoed, because addBrowserFrame runs after the catch.
                                if (displayFinal instanceof InternalAtlasFrame) {
                                    try {
                                        displayFinal.setClosed(true);
                                        Broadcaster.get().broadcastMessage(new ContentElementDisplayClosed(displayFinal));
                                        remove(displayFinal);
                                    } catch (PropertyVetoException ex) {
                                        LOG.warn("couldn't close frame " + displayFinal, ex);
                                    }
                                    addBrowserFrame(toIdFinal);
                                } else {
                                    ((InternalHTMLFrame) displayFinal).loadContent(toIdFinal);
                                }
                            }
                        } catch (Exception ex) {
                            LOG.warn("Exception selecting display", ex);
                        }
                    }
                });

                return;

            }
        }

        // Timeline Frame...
        if (fromType == ContentType.TIMELINE) {
            // dispatch a browser frame
            addBrowserFrame(toId);
        }
        // Article Frame...
        if (fromType == ContentType.ARTICLE) {
            // others, e.g. dispatch a browser frame
            if (toType == ContentType.ARTICLE) // article to article, or article to other article's topic map
            {
                ((InternalHTMLFrame) frame).loadContent(toId);
            } else if (toType == ContentType.TOPIC_MAP) {
                ((InternalHTMLFrame) frame).loadContent(toId);
            } else {
                // Any target other than an article or a topic map leaves the article frame as it
                // is and opens a separate browser frame. Article and topic-map targets are loaded
                // into the source frame through an InternalHTMLFrame cast, so article frames must
                // be of that class.
                addBrowserFrame(toId);
            }

        } // Author frame...
        else if (fromType == ContentType.AUTHOR) {
            // Links from an author frame always open a new browser frame.
            addBrowserFrame(toId);
        } // Atlas Frame...
        else if (fromType == ContentType.ATLAS) {
            // Atlas-to-atlas links reload the source frame, which is cast to InternalHTMLFrame, so
            // atlas frames must be of that class.
            if (toType == ContentType.ATLAS) {
                ((InternalHTMLFrame) frame).loadContent(toId);
            } else {
                addBrowserFrame(toId);
            }
        } // topic map frame...
        else if (fromType == ContentType.TOPIC_MAP) {
            // Topic maps reload in place only for topic-map targets, again through an
            // InternalHTMLFrame cast.
            if (toType == ContentType.TOPIC_MAP) {
                ((InternalHTMLFrame) frame).loadContent(toId);
            } else {
                addBrowserFrame(toId);
            }
        } // image frame...
        else if (fromType == ContentType.IMAGE) {
            // Image frames reload only for image targets; every other target, whichever branch it
            // takes, opens a new browser frame.
            if (toType == ContentType.IMAGE) {
                ((InternalHTMLFrame) frame).loadContent(toId);
            } else if (toType == ContentType.MULTIMEDIA) {
                addBrowserFrame(toId);
            } else if (toType == ContentType.ARTICLE) {
                addBrowserFrame(toId);
            } else {
                addBrowserFrame(toId);
            }
        } // multimedia frame...
        else if (fromType == ContentType.MULTIMEDIA) {
            // Media frames reload in place through InternalMediaFrame for multimedia targets; all
            // other targets open a browser frame.
            if (toType == ContentType.MULTIMEDIA) {
                ((InternalMediaFrame) frame).loadContent(toId);
            } else {
                addBrowserFrame(toId);
            }
        } // no source frame
        else if (fromType == ContentType.NULL) {
            // With no source frame both branches open a new browser frame, so every target type
            // ends the same way here.
            if (toType == ContentType.OLYMPICS) {
                addBrowserFrame(toId);
            } else {
                addBrowserFrame(toId);
            }
        }
    }

    /**
     * FRAME_CONTENT_LAYER lies below the default layer used for internal frames, so the back
     * component stays behind them, and setBounds keeps it sized to the pane.
     */
    public void setBackComponent(JComponent c) {
        _backComponent = c;
        add(c, JLayeredPane.FRAME_CONTENT_LAYER);
    }

    public void setBounds(int x, int y, int w, int h) {
        // The back component is sized to the new width and height at the pane's origin, so it
        // covers the whole desktop after every resize.
        if (_backComponent != null) {
            _backComponent.setBounds(0, 0, w, h);
        }
        super.setBounds(x, y, w, h);
    }

    public void internalFrameOpened(InternalFrameEvent evt) {
    }

    /**
     * When a maximized frame closes, the frame the desktop selects next is maximized too, so the
     * maximized view carries over.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("internalFrameClosing(" + e + ")");
        }
        ContentFrame frame = (ContentFrame) e.getInternalFrame();
        if (frame.isMaximum()) {
            // The desktop is read now, while the closing frame is still attached, because the
            // runnable runs later.
            final JDesktopPane desktop = frame.getDesktopPane();
            // Deferred so that the check sees the selection made after the close; if nothing is
            // selected, or the new frame cannot be maximized, nothing changes.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JInternalFrame newFrame = desktop.getSelectedFrame();
                    if (newFrame != null) {
                        try {
                            if (newFrame.isMaximizable()) {
                                newFrame.setMaximum(true);
                            }
                        } catch (PropertyVetoException ex) {
                            LOG.error("Couldn't maximize new window", ex);
                        }
                    }
                }
            });
        }
    }

    public void internalFrameClosed(InternalFrameEvent evt) {
    }

    public void internalFrameIconified(InternalFrameEvent event) {
    }

    public void internalFrameDeiconified(InternalFrameEvent event) {
    }

    public void internalFrameActivated(InternalFrameEvent evt) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("internalFrameActivated(" + evt + ")");
        }
        // internalFrameDeactivated hides the player for the frame that loses focus, so the player
        // follows the active frame.
        QTMovieLayeredPane.showPlayerFor(evt.getInternalFrame());
        // Media frames also refresh on every activation.
        if (evt.getInternalFrame() instanceof InternalMediaFrame) {
            InternalMediaFrame f = (InternalMediaFrame) evt.getInternalFrame();
            f.refresh();
        }
    }

    public void internalFrameDeactivated(InternalFrameEvent evt) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("internalFrameDeactivated(" + evt + ")");
        }
        QTMovieLayeredPane.hidePlayerFor(evt.getInternalFrame());
    }

    /**
     * Returns the first frame in list order that is a singleton for id, or null; the whole list is
     * still walked, but later matches are ignored.
     */
    private ContentFrame findSingleton(ContentIdentifier id) {
        FindFrameForCid finder = new FindFrameForCid(id);
        _cedList.forEach(finder);
        return finder.getFrame();
    }

    private void addBrowserFrame(ContentIdentifier toId) {
        // Opens maximized when the target is an atlas, or an article while window reuse is on; for
        // example, an image target with reuse on opens unmaximized.
        boolean openMax = ContentCategorizer.getContentType(toId) == ContentType.ATLAS || (ContentCategorizer.getContentType(toId) == ContentType.ARTICLE && PreferenceConfigurator.getInstance().getReuseWindows());
        
        // the product registration page always opens maximized
        if( toId instanceof URLIdentifier ) {
            String path = ((URLIdentifier)toId).getPath();
            // Exact, case-sensitive match on the path.
            if( path.equals("/docs/product_registration.htm")) {
                openMax = true;
            } 
        }

        // No bounds, not iconified and non-blocking, so the worker is kept in _worker and this
        // method returns at once.
        render(toId, null, false, openMax, false);
    }

    /**
     * Returns the first frame in list order whose current content has toType, or null; the type is
     * worked out again from each frame's current identifier.
     */
    private ContentFrame findContentFrameForType(ContentType toType) {
        FindFrameForType finder = new FindFrameForType(toType);
        _cedList.forEach(finder);
        return finder.getFrame();
    }

    /**
     * A null point makes the next getNextStartPoint call start again at the origin.
     */
    private void resetStartPoint() {
        _startPoint = null;
    }
    
    /**
     * The neighbour in list order. The frame is null when nothing is selected, and the actions
     * skip a null result.
     */
    private ContentFrame getNextWindow(ContentFrame frame) {
        return (ContentFrame) _cedList.getSuccessor(frame);
    }
    
    private ContentFrame getPreviousWindow(ContentFrame frame) {
        return (ContentFrame) _cedList.getPredecessor(frame);
    }    
    
    /**
     * A frame counts as added once this pane is among its listeners. displayFrame registers the
     * listener just before adding, so repeat requests neither add nor announce the frame twice.
     */
    private boolean frameAlreadyAdded(ContentFrame frame) {
        return frame.hasListener(this);
    }
    
    protected void displayFrame(final ContentFrame frame) {
        if( !frameAlreadyAdded(frame) ) {
            LOG.debug("ADDING FRAME TO DESKTOP");
            frame.addInternalFrameListener(this);
            addFrame(frame);
        }
        
        // Deiconifying and selecting run on the event thread for new and existing frames alike; a
        // vetoed selection is only logged.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    if( frame.isIconifiable() ) {
                        frame.setIcon(false);
                    }
                    frame.setSelected(true);
                } catch (PropertyVetoException ex) {
                    LOG.warn("selection of frame " + frame + " was vetoed", ex);
                }
            }
        });
    }

    /**
     * Keeps the first frame that a subclass accepts; subclasses check foundFrame first, so the
     * earliest match in the walk stands.
     */
    private abstract class FindFrameProcedure extends ContentFrameProcedure {

        private ContentFrame _frame = null;

        ContentFrame getFrame() {
            return _frame;
        }

        void setFrame(ContentFrame frame) {
            _frame = frame;
        }

        boolean foundFrame() {
            return (null != getFrame());
        }
    }

    private class FindFrameForCid extends FindFrameProcedure {

        FindFrameForCid(ContentIdentifier cid) {
            this._cid = cid;
        }

        protected void runFrame(ContentFrame frame) {
            if (foundFrame()) {
                return;
            }
            if (frame.isSingletonFor(_cid)) {
                setFrame(frame);
            }
        }
        private ContentIdentifier _cid = null;
    }

    private class FindFrameForType extends FindFrameProcedure {

        FindFrameForType(ContentType type) {
            super();
            _type = type;
        }

        protected void runFrame(ContentFrame frame) {
            if (foundFrame()) {
                return;
            }
            // Compares against the type of the frame's current content, so a frame that has moved
            // to other content matches its new type.
            if (_type == ContentCategorizer.getContentType(frame.getCurrentContentIdentifier())) {
                setFrame(frame);
            }
        }
        private ContentType _type = null;
    }

    /**
     * One procedure serves both refresh message types; displays that are not HTML frames are
     * skipped.
     */
    final ContentElementDisplayList.ContentElementDisplayProcedure _refreshWindows = new ContentElementDisplayList.ContentElementDisplayProcedure() {
        public void run(ContentElementDisplay ced) {
            if (ced instanceof InternalHTMLFrame) {
                ((InternalHTMLFrame) ced).refresh();
            }
        }
    };

    /**
     * The frame is removed from the pane only after setClosed succeeds; a vetoed close leaves it
     * on screen. setClosed sends no closing event, so the closed message that the frame sends on
     * closing goes out here.
     */
    private final ContentFrameProcedure _closeFrame = new ContentFrameProcedure() {
        protected void runFrame(ContentFrame frame) {
            try {
                frame.setClosed(true);
                Broadcaster.get().broadcastMessage(new ContentElementDisplayClosed(frame));
                remove(frame);
            } catch (PropertyVetoException ex) {
                LOG.warn("couldn't close frame " + frame, ex);
            }
        }
    };

    /**
     * Adapts the list's procedure to ContentFrame; every display walked must be a ContentFrame, as
     * each is cast before runFrame.
     */
    abstract class ContentFrameProcedure implements ContentElementDisplayList.ContentElementDisplayProcedure {

        public void run(ContentElementDisplay ced) {
            runFrame((ContentFrame) ced);
        }

        protected abstract void runFrame(ContentFrame frame);
    }

    private static class PreviousFrameAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The selected frame may be null and is passed on to the list as it is.
            ContentFrame frame = (ContentFrame) pane.getSelectedFrame();
            ContentFrame prevWindow = pane.getPreviousWindow(frame);
            try {
                if (null != prevWindow) {
                    WindowUtil.instance().selectWindow(prevWindow);
                }
            } catch (Exception ex) {
                LOG.warn("could not select previous window " + prevWindow, ex);
            }
        }

        /**
         * Enabled only with at least two frames, since a single frame has no other window to move
         * to.
         */
        public boolean isEnabled() {
            return pane.getFrameCount() > 1;
        }

        private PreviousFrameAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        private final BritannicaDesktopPane pane;
    }

    private static class NextFrameAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ContentFrame frame = (ContentFrame) pane.getSelectedFrame();
            ContentFrame nextWindow = pane.getNextWindow(frame);
            try {
                if (null != nextWindow) {
                    WindowUtil.instance().selectWindow(nextWindow);
                }
            } catch (PropertyVetoException ex) {
                LOG.warn("could not select next window " + nextWindow, ex);
            }
        }

        public boolean isEnabled() {
            return pane.getFrameCount() > 1;
        }

        private NextFrameAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        private final BritannicaDesktopPane pane;
    }

    static class MinimizeFramesAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // pane.new is needed because ContentFrameProcedure is an inner class of the pane and
            // this action is static.
            pane._cedList.forEach(pane.new ContentFrameProcedure() {
                @Override
                protected void runFrame(ContentFrame frame) {
                    try {
                        if (frame.isIconifiable()) {
                            // Restoring first means a frame that is already iconified is restored
                            // and then iconified again; frames that cannot be iconified are left
                            // as they are.
                            frame.setIcon(false);
                            frame.setIcon(true);
                        }
                    } catch (PropertyVetoException ex) {
                        LOG.warn("Exception minimizing " + frame, ex);
                    }
                }
            });
        }

        public boolean isEnabled() {
            return pane.hasFrames();
        }

        private MinimizeFramesAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        final BritannicaDesktopPane pane;
    }

    private static class CloseFramesAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Closing goes through a broadcast, so the close-all listener in registerListeners
            // does the work, and any other listener for the request hears it too.
            Broadcaster.get().broadcastMessage(CloseAllContentElementDisplaysRequest.INSTANCE);
        }

        public boolean isEnabled() {
            return pane.hasFrames();
        }

        private CloseFramesAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        private final BritannicaDesktopPane pane;
    }

    static class CascadeFramesAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Starting from null makes the first frame land at (0,0); later frames follow the
            // diagonal steps in list order.
            pane.resetStartPoint();
            pane._cedList.forEach(pane.new ContentFrameProcedure() {
                protected void runFrame(ContentFrame frame) {
                    try {
                        WindowUtil.instance().selectWindow(frame);
                        // Each frame goes back to its preferred size before its position is worked
                        // out, because getNextStartPoint uses that size to decide when to wrap.
                        frame.setSize(frame.getPreferredSize());
                        Point topLeft = pane.getNextStartPoint(frame.getSize());
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("location of frame " + frame.getTitle() + " set to " + topLeft);
                        }
                        frame.setLocation(topLeft);
                    } catch (java.beans.PropertyVetoException ex) {
                        LOG.warn("couldn't cascade frame: " + frame, ex);
                    }
                }
            });

        }

        public boolean isEnabled() {
            return pane.hasFrames();
        }

        private CascadeFramesAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        final BritannicaDesktopPane pane;
    }

    private static class FindAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Checks isEnabled again, so a call with no selected frame, or with one that cannot be
            // searched, does nothing.
            if (isEnabled()) {
                ((ContentFrame) pane.getSelectedFrame()).find();
            }
        }

        public boolean isEnabled() {
            ContentFrame selectedFrame = (ContentFrame) pane.getSelectedFrame();
            return null != selectedFrame && selectedFrame.isFindable();
        }

        private FindAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        private final BritannicaDesktopPane pane;
    }

    private static class CopyAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Same guard as the find action: nothing happens unless a frame is selected and
            // reports that it can copy.
            if (isEnabled()) {
                ((ContentFrame) pane.getSelectedFrame()).copy();
            }
        }

        public boolean isEnabled() {
            ContentFrame selectedFrame = (ContentFrame) pane.getSelectedFrame();
            return null != selectedFrame && selectedFrame.canCopy();
        }

        private CopyAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        private final BritannicaDesktopPane pane;
    }

    private static class PrintAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Prints only when a frame is selected and reports that it can print.
            if (isEnabled()) {
                ((ContentFrame) pane.getSelectedFrame()).print();
            }
        }

        public boolean isEnabled() {
            ContentFrame selectedFrame = (ContentFrame) pane.getSelectedFrame();
            return null != selectedFrame && selectedFrame.canPrint();
        }

        private PrintAction(BritannicaDesktopPane pane) {
            this.pane = pane;
        }
        private final BritannicaDesktopPane pane;
    }
    

    
    
    
    /**
     * Package-visible so the static action classes can walk the list through their pane reference.
     */
    ContentElementDisplayList _cedList = null;
    private JComponent _backComponent;
    
    /**
     * Pixel step of each cascade move, both across and down, and the height of one rank.
     */
    private static final int CASCADE_OFFSET = 28; 
    /**
     * Number of ranks started since the last reset; the next rank begins this many CASCADE_OFFSET
     * steps down.
     */
    private int _ranks = 0;
    /**
     * Top-left corner of the last cascaded frame; null means the next cascade starts over.
     */
    private Point _startPoint;
    /**
     * Worker from the latest non-blocking render, or null after a blocking one.
     */
    private SwingWorker _worker;
    
    /**
     * Static so that the static action classes can log without a pane.
     */
    static final Category LOG = Category.getInstance(BritannicaDesktopPane.class);
}
