/*
 * Base layout box that holds a width limit, a style, the layout engine, an optional background
 * colour and image, and selection and mouse-over flags. Each public operation (painting, clicks,
 * mouse moves, selection, text search, image and component lookup, print clipping, disposal) wraps
 * a callback in an ApplyXYFunc and passes it to applyWithXYUntil with an origin offset. The
 * callback then calls protected do* hooks on each container the walk reaches. In this class the
 * size is zero, accept refuses every container and the walk reaches only this container, so the
 * hooks act on this one box. terminate nulls the style, so it has to come after any call that
 * reads the style, such as clicks, hover handling or toString.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutImage;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.MouseOverEvent;
import com.elmerel.cd.htmllayout.MouseOverHandler;
import com.elmerel.cd.htmllayout.StyleTemplate;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * LayoutContainer is the base and super-class of all
 * layout containers. It is via the uniform interface of
 * LayoutContainer that LayoutContainers are typically
 * manipulated by the rest of the system.
 *
 * @see com.elmerel.cd.htmllayout.impl.HtmlLayoutEngine
 */
public class LayoutContainer {
    /**
     * Offset at which doRender last drew this container; null until the first render.
     */
    private Point _renderLocation = null;
    /**
     * Fill colour that doRender paints under the content; null means no fill.
     */
    private Color _bgColor          = null;

    /**
     * Last selection, stored as a start corner plus the drag delta, so the width and height are
     * negative when the drag goes up or left; created lazily and nulled by terminate.
     */
    private Rectangle _selectedRect = null;
    /**
     * Width limit from the constructor, never negative.
     */
    private int       _limWidth;

    /**
     * Background image; whether it is null decides hasImage, doHasImage and the drawImage call in
     * doRender.
     */
    private LayoutImage         _backImg               = null;
    private LayoutStyle         _style                 = null;
    private HtmlLayoutEngine    _layoutEng             = null;

    private boolean             _isSelected;
    /**
     * Result of the last hit test in doMouseMoved; the next move compares against it to detect
     * entering or leaving.
     */
    private boolean             _isMouseOver;

    private static final Category _log = Category.getInstance(LayoutContainer.class);

    // CONSTRUCTION
    public LayoutContainer(HtmlLayoutEngine layoutEng, LayoutStyle style, int limitWidth)
    {
        _layoutEng = layoutEng;
        _style     = style;
        // A negative limit is clamped, e.g. -5 becomes 0.
        _limWidth  = Math.max(0, limitWidth);
    }

    // IMPORTANT METHODS
    public int curWidth() { return 0; }
    /**
     * With curWidth above, the base size is 0x0, so hitTest never succeeds (x2 = xoff-1 < xoff)
     * and the background fill covers nothing.
     */
    public int curHeight() { return 0; }
    public int limWidth() { return _limWidth; }
    /**
     * The baseline defaults to the bottom edge, which is the full height.
     */
    public int getBaseline() { return curHeight(); }

    /** Returns the selection rectangle, creating an empty one if needed. */
    public Rectangle getSelectedRect() {
        // The stored rectangle itself is returned, so a caller that changes it changes the
        // selection.
        if (_selectedRect == null) { _selectedRect = new Rectangle(); }
        return _selectedRect;
    }

    /**
     * Width limit offered to incoming containers; here it is the plain limit.
     */
    public int acceptLimWidth() { 
        return limWidth();
    }

    public boolean accept(LayoutContainer c) {
        // The base container takes no children.
        return false;
    }

    /**
     * Tells this container that it is done accepting incoming
     * containers and can compute some things like overall
     * dimension and alignment things.
     */
    public void postAccept()
    {
    }

    /**
     * Tells this container to start looking for new containers
     * that live on a new row.
     */
    public void newRow()
    {
    }

    /**
     * Sets the Style Template for the current row.
     *
     * @param     styleT, the Style Template of the current row.
     */
    public void setRowStyleTemplate(StyleTemplate styleT) {
    }

    public boolean empty() {
        // With no content, the base container always counts as empty.
        return true;
    }

    /** Returns this container if the point lies within its bounds at the given offset, otherwise null. */
    public LayoutContainer hitTest(int hitx, int hity, int xoff, int yoff) {
        // Bounds are inclusive: with xoff 10 and width 5, x runs from 10 to 14, and a hit at 15
        // misses.
        int x2 = xoff + (curWidth() - 1);
        int y2 = yoff + (curHeight() - 1);
        if (hitx >= xoff && hitx <= x2 && hity >= yoff && hity <= y2) {
            return this;
        }
        return null;
    }

    public LayoutContainer applyWithXYUntil(int xoff, int yoff, ApplyXYFunc f) {
        // Every traversal in this class goes through here, so an override changes what render,
        // clearSelection, dispose and the others reach; in this class f is applied to this
        // container alone, and its return value is the result.
        return f.apply(this, xoff, yoff);
    }

    // INTERFACE autoSpacing methods
    public boolean isSoftSpace() {
        // Used by auto spacing; the base container is never a soft space.
        return false;
    }

    // floats?
    public boolean isFloatable() { return false; }

    // GRAPHICS
    public void render(Graphics gr) {
        // Paints with this container at the graphics origin.
        render(gr, 0, 0);
    }

    public void render(final Graphics gr, final int xoff, final int yoff)
    {
        // Top-down walk that draws each reached container at its own offset.
        applyWithXYUntil(xoff, yoff, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                c.doRender(gr, x, y);
                return null;
            }
            public boolean prune(LayoutContainer c, int x, int y) {
                // Skips any container whose box does not intersect the clip of the graphics, so
                // parts outside the clip are not drawn.
                boolean res = !gr.hitClip(x, y, c.curWidth(), c.curHeight());
                return res;
            }
            public boolean topDown() { return true; }
        });
    }

    // CLICKING
    /** Dispatches a click and returns the container that was hit. */
    public LayoutContainer mouseClicked(final MouseEvent e) throws HtmlLayoutException
    {
        // Any highlighted text is dropped before the click is dispatched.
        clearSelection();

        // Returns whatever doMouseClicked returns. Layout exceptions are logged and become null
        // inside the callback, so none reaches the caller from here.
        return applyWithXYUntil(0, 0, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                try {
                    return c.doMouseClicked(e, x, y);
                } catch (HtmlLayoutException ex) {
                    _log.error("Exception clicking", ex);
                    return null;
                }
            }
        });
    }


    public LayoutContainer mouseRightClicked(final MouseEvent e) throws HtmlLayoutException
    {
        // Same flow as mouseClicked, except that the event goes to doRightMouseClicked, which
        // passes it on to the style.
        clearSelection();

        return applyWithXYUntil(0, 0, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                try {
                    return c.doRightMouseClicked(e, x, y);
                } catch (HtmlLayoutException ex) {
                    _log.error("Exception right clicking", ex);
                    return null;
                }
            }
        });
    }


    /**
     * Makes a selection at the double-clicked point.
     */
    public void mouseDoubleClicked(int clickx, int clicky)
    {
        if (_log.isDebugEnabled()) {
            _log.debug("mouseDoubleClicked("+clickx+","+clicky+")");
        }
        // Start and drag are both the click point, giving a zero-size selection there.
        makeSelection(clickx, clicky, clickx, clicky);
    }

    // mouse moving
    public void mouseMoved(final Component comp, final int mousex, final int mousey)
    { 
        mouseMoved(comp, mousex, mousey, 0, 0);
    }

    public void mouseMoved(final Component comp, final int mousex, final int mousey, int xoff, int yoff)
    {
        // The first pass lets a hit container set the rollover cursor and tooltip; the second
        // updates each container's mouse-over flag and fires enter or leave.
        applyWithXYUntil(xoff, yoff, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                return c.doCursorRollover(comp, mousex, mousey, x, y);
            }
        });
        applyWithXYUntil(xoff, yoff, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                c.doMouseMoved(comp, mousex, mousey, x, y);
                return null;
            }
        });
    }

    // SELECTION
    public void makeSelection(final int startx, final int starty, final int dragx, final int dragy)
    {
        makeSelection(startx, starty, dragx, dragy, 0, 0);
    }

    public void makeSelection(final int startx, final int starty, final int dragx, final int dragy, int xoff, int yoff)
    {
        if (_log.isDebugEnabled()) {
            _log.debug("makeSelection("+startx+","+starty+","+dragx+","+dragy+","+xoff+","+yoff+")");
        }

        // Stored as start plus delta, e.g. start (10,20) and drag (4,30) give x 10, y 20, width
        // -6, height 10.
        _selectedRect = new Rectangle(startx, starty, dragx-startx, dragy-starty);
        // Clearing comes after the rectangle is stored and before the walk, so parts selected
        // earlier do not stay marked.
        clearSelection();

        // One SelectionState is shared by every callback of this walk, so each container sees what
        // earlier ones recorded.
        final SelectionState selState = new SelectionState();
        applyWithXYUntil(xoff, yoff, new ApplyXYFunc() {

            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                if (c != null) {
                    c.doMakeSelection(selState, startx, starty, dragx, dragy, x, y);
                }
                return null;
            }

            // prune serves only as a pre-visit hook here: it calls preMakeSelection and always
            // returns false, so nothing is skipped.
            public boolean prune(LayoutContainer c, int x, int y) {
                if (c != null)  {
                    c.preMakeSelection(selState, x, y);
                }
                return false;
            }
        });
    }

    public LayoutImage getImage() {
        // Stops at the first container in the walk with its own image and returns that image, or
        // null if none has one.
        LayoutContainer c = applyWithXYUntil(0, 0, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer lc, int x, int y) {
                if (lc.doHasImage()) {
                    return lc;
                }
                return null;
            }
        });
        return (c != null) ? c.doGetImage() : null;
    }

    /** Does the container have an image? */
    public boolean hasImage() {
        // Looks only at this container's own image, unlike getImage, which searches the walk.
        return doGetImage() != null;
    }

    public List getEmbeddableComponents() {
        // Collects, in walk order, the LayoutComponent of each container that has an embedded
        // component.
        final List comps = new ArrayList();
        applyWithXYUntil(0, 0, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                if (c.doHasComponent()) {
                    comps.add(c.doGetComponent());
                }
                return null;
            }
        });
        return comps;
    }

    /** Clears any selection. */
    public void clearSelection() {
        this.applyWithXYUntil(0, 0, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                c.setSelected(false);
                return null;
            }
        });
    }

    /**
     * Returns how much of a page to print so that no row is cut at the bottom. The walk is shifted
     * up by baseYoff, so yoff is measured from the page top. Example: pageHeight 1000 and a row at
     * yoff 950 with height 80 give linesAboveBot 50; 950+80 > 1000, so the row splits the page,
     * and the result is 950, the row's top. Rows starting at or above the page top give
     * linesAboveBot >= pageHeight and are ignored. With no split row the result is pageHeight.
     */
    public int getPrintClipHeightForPage(int baseYoff, final int pageHeight)
    {
        // A one-element array, because the anonymous callback can update an array element but not
        // a captured local.
        final int[] linesAboveBuf = new int[1];

        applyWithXYUntil(0, -baseYoff, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int xoff, int yoff) {
                if (c instanceof LayoutRowContainer) {
                    // distance from the row top to the page bottom
                    int linesAboveBot = (pageHeight-0)-yoff;

                    // does row split the page bot?
                    boolean rowSplitsPageBot = (linesAboveBot > 0) &&
                      ((yoff+c.curHeight()) > pageHeight);

                    if (rowSplitsPageBot) {
                        boolean rowTooBigForPage = linesAboveBot >= pageHeight;
                        if (!rowTooBigForPage) {
                            // Keeps the largest distance among split rows, so the clip lands at
                            // the highest split row top.
                            if (linesAboveBot > linesAboveBuf[0]) {
                                linesAboveBuf[0] = linesAboveBot;
                            }
                        }
                    }
                }
                return null;
            }
        });
        return pageHeight-linesAboveBuf[0];
    }


    /**
     * Disposes this container and its contents.
     */
    public void dispose() {
        // Calls the doDispose hook on each container the walk reaches.
        applyWithXYUntil(0, 0, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                c.doDispose();
                return null;
            }
        });
    }

    /**
     * Finds text, selects it and returns true if found.
     */
    public boolean findTextString(String initialSearchString, boolean wholeTermSearch, boolean searchForward)
    {
        // Whitespace is removed and case folded, e.g. "Foo Bar" becomes "foobar".
        String searchString = LayoutContainer.prepareString(initialSearchString);

        LayoutContainer[] containerArray = { null, null };
        ApplyXYFunc _applyXYFunc;
        _applyXYFunc = new ApplyXYFuncForFindTextString(this, searchString, wholeTermSearch, searchForward);
        // Returns the start and stop containers of the match; a null in either slot means no
        // match.
        containerArray = _applyXYFunc.findTextString(0, 0, this);

        if (containerArray[0] == null || containerArray[1] == null) {
            return false;
        } else {
            // Highlights the match as a selection before reporting success.
            selectText(containerArray[0], containerArray[1]);
            return true;
        }
    }


    public void setQueryToBold(String queryString)
    {
        _style.setQueryToBold(queryString);
    }

    public void setBackgroundImage(LayoutImage backImg) {
        this._backImg = backImg;
    }

    protected static String prepareString(String initialString)
    {
        StringBuffer tempBuffer = new StringBuffer();
        // Default StringTokenizer delimiters: space, tab, newline, carriage return and form feed.
        StringTokenizer tokenizer = new StringTokenizer(initialString);
        while (tokenizer.hasMoreTokens())
            tempBuffer.append(tokenizer.nextToken());
        return tempBuffer.toString().toLowerCase();
    }

    /**
     * Selects everything between startContainer and stopContainer.
     */
    protected void selectText(final LayoutContainer startContainer, final LayoutContainer stopContainer)
    {
        // Slot 0 gets the start container's top-left corner and slot 1 the stop container's
        // bottom-right corner.
        final Point[] locArray = new Point[] { null, null };

        // A throwaway 1x1 image graphics, so doRender can run during the walk, updating each
        // render location, without painting on screen.
        final Graphics2D gr = GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(
          new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB));

        applyWithXYUntil(0, 0, new ApplyXYFunc() {
            public LayoutContainer apply(LayoutContainer c, int x, int y) {
                if (c == startContainer) {
                    locArray[0] = new Point(x, y);
                }
                c.doRender(gr, x, y);
                if (c == stopContainer)
                {
                    locArray[1] = new Point(x+c.curWidth()-1, y+c.curHeight()-1);
                }
                return null;
            }

            public boolean prune(LayoutContainer c, int x, int y) {
                // Once both corners are known, the rest of the walk is pruned.
                return locArray[0] != null && locArray[1] != null;
            }

            public boolean topDown() { return true; }
        });
        gr.dispose();

        // Both containers must be reached by the walk; the selection then spans from the start's
        // top-left corner to the stop's bottom-right corner.
        makeSelection(locArray[0].x, locArray[0].y, locArray[1].x, locArray[1].y);
    }

    public Point getRenderLocation() {
        return _renderLocation;
    }

    protected void setRenderLocation(int x, int y) {
        setRenderLocation(new Point(x,y));
    }

    private void setRenderLocation(Point p) {
        _renderLocation = p;
    }

    protected void doRender(Graphics gr, int xoff, int yoff) {
        // The offset is recorded before anything is drawn.
        setRenderLocation(xoff, yoff);

        // background
        if (_bgColor != null) {
            gr.setColor(_bgColor);
            gr.fillRect(xoff, yoff, curWidth(), curHeight());
        }

        if (hasImage()) {
            // The background image is stretched to the container's current size.
            gr.drawImage(_backImg.getImage(), xoff, yoff, curWidth(), curHeight(), null);
        }
    }

    protected LayoutContainer doMouseClicked(MouseEvent e, int xoff, int yoff) throws HtmlLayoutException    {
        // The container that was hit has its style handle the click; in this class a hit is always
        // this container.
        LayoutContainer hit = hitTest(e.getX(), e.getY(), xoff, yoff);
        if (hit != null) {
            hit._style.handleClick();
        }
        return hit;
    }

    protected LayoutContainer doRightMouseClicked(MouseEvent e, int xoff, int yoff) throws HtmlLayoutException    {
        LayoutContainer hit = hitTest(e.getX(), e.getY(), xoff, yoff);
        if (hit != null) {
            hit._style.handleRightClick(e);
        }
        return hit;
    }

    /**
     * Sets the rollover cursor for a hit. A tooltip is built only when the component is an
     * HtmlRenderComponentImpl with a handler, and it is placed 20 pixels right of and below the
     * pointer.
     */
    protected LayoutContainer doCursorRollover(Component comp, int mousex, int mousey, int xoff, int yoff)
    {
        LayoutContainer hit = hitTest(mousex, mousey, xoff, yoff);
        if (hit != null) {
            hit._style.setRolloverCursor(comp);
            if (comp instanceof HtmlRenderComponentImpl) {
                HtmlRenderComponentImpl render = (HtmlRenderComponentImpl) comp;
                MouseOverHandler handler = render.getMouseOverHandler();
                Object toolTip = null;
                if (handler != null) {
                    toolTip = createToolTip(hit, handler, mousex, mousey, render.getLibrary());
                }
                if (toolTip != null) {
                    render.setToolTip(toolTip, new Point(mousex+20, mousey+20));
                }

            }
        }
        return hit;
    }

    /**
     * Builds a MouseOverEvent from the hit's style: popup gist id, popup image href converted to a
     * content id, and the "alt" attribute. A failed conversion is logged and leaves the image id
     * null. A null from the handler means no tooltip.
     */
    private Object createToolTip(LayoutContainer hit, MouseOverHandler handler, int mousex, int mousey, Library library) {
        MouseOverEvent event = new MouseOverEvent();
        event.setPoint(new Point(mousex, mousey));

        ContentIdentifier linkId = hit._style.getPopupGistId();
        event.setLinkIdentifier(linkId);

        ContentIdentifier imageId = null;
        String imageStringId = hit._style.getPopupImageHref();
        if (imageStringId != null) {
            try {
                imageId = HtmlRenderUtil.convertHrefToCid(imageStringId, library);
            } catch (Exception e) {
                _log.error("error creating image identifier", e);
            }
        }
        event.setImageIdentifier(imageId);

        String altText = hit._style.getAttr("alt");
        event.setAltText(altText);

        return handler.createToolTip(event);
    }

    protected void doMouseMoved(final Component comp, final int mousex, final int mousey, int xoff, int yoff)
    {
        boolean prevOver = _isMouseOver;
        _isMouseOver = hitTest(mousex, mousey, xoff, yoff) != null;

        // Fires only on a change of state, once on entry and once on exit, not on every move.
        if (_isMouseOver != prevOver) {
            doMouseEnter(_isMouseOver, comp, mousex, mousey, xoff, yoff);
        }
    }

    protected void doMouseEnter(boolean isEnter, Component comp, int mousex, int mousey, int xoff, int yoff)
    {
        if (isEnter && _log.isDebugEnabled()) {
            _log.debug("HIT: " + toString());
        }

        // Entry and exit each cause a repaint, and only when the style defines a hover look.
        if (_style.hasHoverStyle()) {
            comp.repaint();
        }
    }

    /**
     * The selection and copy hooks do nothing here, so a base container neither marks nor
     * contributes text.
     */
    protected void doMakeSelection(SelectionState selState, int startx, int starty, int dragx, int dragy, int xoff, int yoff) {
    }

    protected void preMakeSelection(SelectionState selState, int xoff, int yoff) {
    }

    protected void doCopySelection(StringBuffer textBuf, int xoff, int yoff) {
    }

    protected void setSelected(boolean isSelected) {
        _isSelected = isSelected;
    }

    protected boolean isSelected() {
        return _isSelected;
    }

    protected boolean isMouseOver() {
        return _isMouseOver;
    }

    /**
     * Checks this container's own image field, which hasImage reaches through doGetImage.
     */
    protected boolean doHasImage() {
        return _backImg != null;
    }

    protected LayoutImage doGetImage() {
        return _backImg;
    }

    protected boolean doHasComponent() {
        return false;
    }

    protected LayoutComponent doGetComponent() {
        return null;
    }

    protected void doDispose () {
    }

    protected boolean isAtomicConcatenatable() { return false; }

    public String toString()
    {
        // Output looks like
        // "Class<curw=..,curh=..,limw=limWidth()/acceptLimWidth()/_field_,va=..>".
        StringBuffer _buf = new StringBuffer();
        _buf.setLength(0);
        _buf.append(getClass().getName());
        _buf.append("<curw=");
        _buf.append(curWidth());
        _buf.append(",curh=");
        _buf.append(curHeight());
        _buf.append(",limw=");
        _buf.append(limWidth());
        _buf.append("/");
        _buf.append(acceptLimWidth());
        _buf.append("/_");
        _buf.append(_limWidth);
        _buf.append("_,va=");
        _buf.append(_style.getVAlign());
        _buf.append(">");

        return _buf.toString();
    }

    /**
     * Inclusive overlap test of two rectangles given by opposite corners in any order; edges that
     * touch count, e.g. (0,0)-(10,10) and (10,5)-(20,8) overlap.
     */
    public static boolean rectRect(int ax1, int ay1, int ax2, int ay2,
      int bx1, int by1, int bx2, int by2)
    {
        // put coordinates in canonical order
        int tmp;
        if (ax1 > ax2) { tmp = ax1; ax1 = ax2; ax2 = tmp; }
        if (ay1 > ay2) { tmp = ay1; ay1 = ay2; ay2 = tmp; }
        if (bx1 > bx2) { tmp = bx1; bx1 = bx2; bx2 = tmp; }
        if (by1 > by2) { tmp = by1; by1 = by2; by2 = tmp; }

        // Two rectangles overlap exactly when neither lies wholly left, right, above or below the
        // other.
        return bx1 <= ax2 && by1 <= ay2 && ax1 <= bx2 && ay1 <= by2;
    }

    public final LayoutStyle testing_getStyle() { return _style; }

    public Color getBackground() { return _bgColor; }
    public void setBackgroundColor(Color c) { _bgColor = c; }
    
    /**
     * Each reached container appends its selected text to one shared buffer, in walk order.
     */
    public String copySelection() {
    	final StringBuffer buf = new StringBuffer();
    	ApplyXYFunc func = new ApplyXYFunc() {

			public LayoutContainer apply(LayoutContainer c, int x, int y) {
				c.doCopySelection(buf, x, y);
				return null;
			}
    	};
    	this.applyWithXYUntil(0, 0, func);
    	return buf.toString();
    }
    
    /**
     * Builds one line per container with its string form and offset, indented two spaces per level
     * of getDepth().
     */
    public String dumpAll() {
    	final StringBuffer buf = new StringBuffer();
    	ApplyXYFunc func = new ApplyXYFunc() {

			public LayoutContainer apply(LayoutContainer c, int x, int y) {
				int m = getDepth();
				for (int i = 0; i < m; i++) {
					buf.append("  ");
				}
				buf.append(c + " at " + x + "," + y + "\n");
				return null;
			}
    		
			public boolean topDown() { return true; }
    	};
    	this.applyWithXYUntil(0, 0, func);
    	
    	return buf.toString();
    }
    
    /**
     * Clears this container's references to other objects
     * so that they don't prevent GC of the layout instance.
     */
	public void terminate()
    {
		if (_log.isDebugEnabled()) {
			_log.debug("terminate: " + this.toString());
		}
		
        // Drops the references so they do not keep the layout reachable; the style is null from
        // here on.
        _bgColor = null;
        _selectedRect = null;
        _backImg = null;
        _style = null;
        _layoutEng = null;
    }

    protected final HtmlLayoutEngine getLayoutEngine()
    {
        return _layoutEng;
    }

    protected final LayoutStyle getLayoutStyle()
    {
        return _style;
    }
}
