/*
 * Lays out one horizontal row of child containers. accept appends children left to right while
 * they fit the width limit, and tracks the summed width, the tallest height and the largest
 * baseline. Repeated soft spaces are dropped. A nesting counter lets a caller open an atomic group
 * that forces items into the row whatever their width. applyWithXYUntil visits the children with x
 * offsets built from their widths and y offsets shifted by the style's vertical alignment.
 * Selection runs in two steps: findSelectionStart picks the item index where a drag begins in this
 * row, and findSelectionEnd marks items from that index on.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

public class LayoutRowContainer extends LayoutContainer {
    private static final Category _log =
        Category.getInstance(LayoutRowContainer.class);

    public LayoutRowContainer(HtmlLayoutEngine layoutEng, LayoutStyle style,
                              int limitWidth) {
        super(layoutEng, style, limitWidth);
        // Height starts at the font height, so an empty row, or a row of shorter items, still
        // reserves one line; accept only ever raises it.
        _height = style.getFontHeight();
		_maxBaseline = 0;
        setBackgroundColor(style.getBackgroundColor());
    }

    public boolean accept(LayoutContainer c) {
        // A soft space that would start the row or follow another soft space counts as accepted
        // but is never stored, so it adds no width.
        if (gobbleSoftSpace(c)) {
            return true;
        }
        int itemWid = c.curWidth();
        if (!wouldAccept(itemWid)) {
            return false;
        }

        // A running sum here; curWidth later rebuilds _width from the items themselves.
        _width += itemWid;

        int itemHgt = c.curHeight();
        if (itemHgt > _height) {
            _height = itemHgt;
        }

		int itemBaseline = c.getBaseline();
		if (itemBaseline > _maxBaseline) {
			_maxBaseline = itemBaseline;
		}

        items().add(c);

        return true;
    }

    /**
     * True if any of four cases holds: an atomic group is open, the item fits, word wrap is off,
     * or the row is empty. Example: limit 100, current 80, item 30 gives 110 > 100, so it is
     * refused on a non-empty wrapping row. The empty-row case lets one over-wide item still be
     * placed.
     */
    public boolean wouldAccept(int width) {
        return atomicAcceptEnabled() || ((width + _width) <= limWidth()) ||
                !getLayoutStyle().getWordWrap() || items().size() == 0;
    }

    /**
     * Clamped at zero because atomic groups, empty rows or no-wrap styles can push _width past the
     * limit.
     */
    public int acceptLimWidth() {
        return Math.max(0, limWidth() - _width);
    }

    /**
     * Must be paired with endAtomicAcceptGroup; it is a counter, so an inner group ending does not
     * close an outer one.
     */
    public void beginAtomicAcceptGroup() {
        _atomicAcceptNest++;
    }

    public void endAtomicAcceptGroup() {
        _atomicAcceptNest--;
    }

    public boolean atomicAcceptEnabled() {
        return _atomicAcceptNest > 0;
    }

    /**
     * On an empty row any soft space is swallowed; otherwise only when the last stored item is
     * also a soft space.
     */
    protected boolean gobbleSoftSpace(LayoutContainer c) {
        if (items().size() == 0) {
            return c.isSoftSpace();
        }
        return curItem().isSoftSpace() && c.isSoftSpace();
    }

	public int getBaseline() {
		return _maxBaseline;
	}

    public final List items() {
        return _items;
    }

    /**
     * Fails on an empty row, since it reads index size()-1; gobbleSoftSpace checks the size before
     * calling it.
     */
    public final LayoutContainer curItem() {
        return (LayoutContainer) _items.get(_items.size() - 1);
    }

    /**
     * The function may prune the whole row. In top-down mode the row itself is visited before its
     * items; otherwise it is visited after them, and only if every item returned null. The first
     * non-null result ends the walk and is returned.
     */
    public LayoutContainer applyWithXYUntil(int rowXoff, int yoff,
                                            ApplyXYFunc f) {
        if (f.prune(this, rowXoff, yoff)) {
            return null;
        }

        LayoutContainer res =
            f.topDown() ? super.applyWithXYUntil(rowXoff, yoff, f) : null;
        if (res == null) {
            int xoff = rowXoff;

            f.nest();

            String valign = getLayoutStyle().getVAlign();

            for (Iterator i = items().iterator(); i.hasNext(); ) {
                LayoutContainer item = (LayoutContainer) i.next();

                // Each item's y is moved down by its alignment offset within the row's height.
                int baselineAdjustedYoff =
                    yoff + getVAlignOffset(valign, item);

                res =
                    item.applyWithXYUntil(xoff, baselineAdjustedYoff, f);
                if (res != null) {
                    break;
                }
                // x advances by each item's width, so items sit edge to edge with no gap.
                xoff += item.curWidth();
            }

            f.unnest();

            if (res == null && !f.topDown()) {
                res =
                    super.applyWithXYUntil(rowXoff, yoff, f);
            }
            return res;
        }
        return res;
    }

    /**
     * Examples: baseline with _maxBaseline 12 and an item baseline of 9 gives 3, lining the
     * baselines up. Bottom with height 20 and an item of 14 gives 6. Center with 20 and 15 gives
     * 2, because integer division drops the half. Any other value gives 0, which keeps the item at
     * the top.
     */
    protected int getVAlignOffset(String valign, LayoutContainer item) {
		int offset = 0;
		if (valign.equals("baseline")) {
			offset = _maxBaseline - item.getBaseline();
		} else if (valign.equals("bottom")) {
			offset = _height - item.curHeight();
		} else if (valign.equals("center") || valign.equals("middle")) {
			offset = (_height - item.curHeight()) / 2;
		}
		return offset;
    }

    protected void doMakeSelection(SelectionState selState, int startx,
                                   int starty, int dragx,
                                   int dragy, int xoff, int yoff) {
        if (_log.isDebugEnabled()) {
            _log.debug("row: doMake: " + selState + ", " + startx + "," +
                       starty + ", " + dragx + "," + dragy + ", " + xoff +
                       "," + yoff);

        }

        // Items before the returned start index are never marked by findSelectionEnd.
        int itemStartIdx =
            findSelectionStart(selState, startx, starty, dragx, dragy, xoff, yoff);

        findSelectionEnd(selState, itemStartIdx, startx, starty, dragx, dragy, xoff, yoff);
	}

    /**
     * Row bounds are inclusive pixels, so rowX2 is xoff+width-1. The method returns 0 if a
     * selection is already running or the drag misses this row. If the drag starts to the right of
     * every item, it returns the item count without starting a selection.
     */
    protected int findSelectionStart(SelectionState selState, int startx, int starty, int dragx, int dragy, int xoff, int yoff) {
        int itemStartIdx = 0;

        int rowX1 = xoff;
        int rowY1 = yoff;
        int rowX2 = rowX1 + (curWidth() - 1);
        int rowY2 = rowY1 + (curHeight() - 1);

        if (!selState.selecting() && rectRect(rowX1, rowY1, rowX2, rowY2, startx, starty, dragx, dragy)) {
            // If the drag's top lies above this row, the selection began in an earlier row and
            // covers this row from item 0.
            int highY = Math.min(starty, dragy);
            if (highY < rowY1) {
                selState.startSelection();
                if (selState.selecting() && _log.isDebugEnabled()) {
                    _log.debug("start! sel=-1," + highY);
                }

            } else if(highY <= rowY2) {
                int firstX = Math.min(startx, dragx);
                // When the drag crosses the row's bottom edge, the endpoint lying inside this row
                // sets the start x, not the smaller x. Example: start (50, inside) and drag (10,
                // below) give firstX 50.
                if (starty <= rowY2 && dragy > rowY2) {
                    firstX = startx;
                }
                else if (dragy <= rowY2 && starty > rowY2) {
                    firstX = dragx;
                }

                int itemX1 = rowX1;
                for (Iterator i = items().iterator(); i.hasNext();) {
                    LayoutContainer item = (LayoutContainer) i.next();
                    int itemX2 = itemX1 + (item.curWidth() - 1);
                    if ((firstX >= itemX1) && (firstX <= itemX2)) {
                        selState.startSelection();
                        if (selState.selecting() && _log.isDebugEnabled()) {
                            _log.debug("start sel=" + firstX + "," + highY +
                                       " " + item + " : ix=" + itemX1 +
                                       " idx=" + itemStartIdx);
                        }
                        break;
                    }
                    itemStartIdx++;
                    itemX1 += item.curWidth();
                }
            }
        }

        return itemStartIdx;
    }

    /**
     * Acts only while a selection is active. It marks items from itemStartIdx onward and stops the
     * selection at the first item whose left edge is past lastX. If the drag's lower end lies
     * above the row, it stops the selection without marking anything.
     */
    protected void findSelectionEnd(SelectionState selState, int itemStartIdx, int startx, int starty, int dragx, int dragy, int xoff, int yoff) {
        int rowX1 = xoff;
        int rowY1 = yoff;
        int rowY2 = rowY1 + (curHeight() - 1);

        if (selState.selecting()) {
            int lowY = Math.max(starty, dragy);
            if (lowY >= rowY1) {
                int lastX = Math.max(startx, dragx);
                // Mirror of the start logic: when the drag crosses the row's top edge, the
                // endpoint inside this row sets the end x.
                if (starty <= rowY2 && dragy < rowY1) {
                    lastX = startx;
                }
                else if (dragy <= rowY2 && starty < rowY1) {
                    lastX = dragx;
                }

                int itemIdx = 0;
                int itemX1 = rowX1;
                for (Iterator i = items().iterator(); i.hasNext();) {
                    LayoutContainer item = (LayoutContainer) i.next();
                    int itemX2 = itemX1 + (item.curWidth() - 1);
                    // The stop applies only if the drag ends within this row. If it extends lower,
                    // every item from the start index is marked and the selection stays on for
                    // later rows.
                    if (lowY <= rowY2 && itemX1 > lastX) {
                        if (selState.selecting() && _log.isDebugEnabled()) {
                            _log.debug("stop sel=" + lastX + "," + lowY +
                                       " " + item + " : ix=" + itemX2 +
                                       " idx=" + itemStartIdx);
                        }
                        selState.stopSelection();
                        break;
                    }
                    else if (itemIdx >= itemStartIdx) {
                        if (_log.isDebugEnabled()) {
                            _log.debug("SET sel=" + lastX + "," + lowY +
                                    " " + item + " : ix=" + itemX2 +
                                    " idx=" + itemStartIdx);
                        }
                        item.setSelected(true);
                    }

                    itemIdx++;
                    itemX1 += item.curWidth();
                }
            } else {
                if (selState.selecting() && _log.isDebugEnabled()) {
                    _log.debug("stop! sel=-1," + lowY);
                }
                selState.stopSelection();
            }
        }
    }

    /**
     * Rebuilt from the items on every call, so a child whose width changes, such as text
     * re-measured at render, is reflected here.
     */
    public int curWidth() {
        _width = 0;
        for (Iterator i = items().iterator(); i.hasNext(); ) {
            LayoutContainer item = (LayoutContainer) i.next();
            _width += item.curWidth();
        }
        return _width;
    }

    public int curHeight() {
        return _height;
    }

    /**
     * After this, items() returns null, so the row must not be used again.
     */
    public void terminate() {
        super.terminate();
        for (Iterator iter = _items.iterator(); iter.hasNext(); ) {
            ((LayoutContainer) iter.next()).terminate();
        }
        _items.clear();
        _items = null;
    }

    protected List _items = new ArrayList();
    protected int _width = 0;
    protected int _height;
	protected int _maxBaseline;
    /**
     * While above zero, wouldAccept ignores the width limit.
     */
    protected int _atomicAcceptNest;
}
