/*
 * Lays out accepted child containers as a vertical list of rows. Left- or right-aligned floatable
 * children go into queues instead, and each is moved onto that side's floater stack once the rows
 * reach the bottom of the stack. Each new row is shifted and narrowed by any floater stack that
 * still extends below its top, and the x-offset stack is kept parallel to the row stack. Callers
 * accept children and then call postAccept to count the last row and flush the queued floaters.
 * Traversal visits the rows, then the left floaters, then the right floaters.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.util.Iterator;

import org.apache.commons.collections.ArrayStack;
import org.apache.log4j.Category;

/** A layout container comprising a stack of LayoutRowContainer's, and
 * stacks of left and right floaters, each of which starts with a
 * LayoutVSpaceContainer.
 */
public class LayoutAtomicRowListContainer extends LayoutContainer {
   private static final Category _log = Category.getInstance(LayoutAtomicRowListContainer.class);
   
   /**
    * Total height of closed rows, compared against the floater stack heights to decide narrowing
    * and injection.
    */
   protected int        _rowsHeight = 0;
   /**
    * Heights of the left and right floater stacks, including their vertical spacers.
    */
   protected int        _lfloatsHeight = 0;
   protected int        _rfloatsHeight = 0;
   /**
    * Widest extent seen so far, taken from row x-offset plus row width and from floater placement.
    */
   protected int        _width = 0;
   /**
    * When true, every row created here opens an atomic accept group.
    */
   protected boolean    _allRowsAtomic;

   // Row stack always has at least one member, which may be a FauxRow.
   // _rowsXoff is a parallel stack of Integers (x-offsets) for each row (above)

   protected ArrayStack _rows = new ArrayStack(); 
   protected ArrayStack _rowsXoff = new ArrayStack();
   
   protected ArrayStack _lfloats = new ArrayStack();
   protected ArrayStack _rfloats = new ArrayStack();
   /**
    * Pending floaters: accept inserts at index 0 (the stack bottom) and pop takes from the top, so
    * floaters leave in arrival order.
    */
   protected ArrayStack _lqueue = new ArrayStack();
   protected ArrayStack _rqueue = new ArrayStack();

   protected StyleTemplate _rowStyleT = null;
      
   private static final Integer ZERO = new Integer(0);

   public LayoutAtomicRowListContainer(HtmlLayoutEngine layoutEng, 
				      LayoutStyle style, int limitWidth) {
      this (layoutEng, style, limitWidth, false);
   }
   
   public LayoutAtomicRowListContainer(HtmlLayoutEngine layoutEng, 
				      LayoutStyle style, int limitWidth,
				      boolean allRowsAtomic) {
      super(layoutEng, style, limitWidth);
      _allRowsAtomic = allRowsAtomic;
      

      // Seeds the stacks so that curRow, curRowXoff, curLFloat and curRFloat always find a top
      // element; newRow replaces the FauxRow with the first real row.
      rowsXoff().push(ZERO);
      rows().push(new FauxRow(layoutEng, style, limitWidth));
      lfloats().push(new LayoutVSpaceContainer(layoutEng, style));
      rfloats().push(new LayoutVSpaceContainer(layoutEng, style));     
   }
   
   public boolean accept(LayoutContainer c) {
      if (_log.isDebugEnabled()) {
         _log.debug("LayoutRowListContainer.accept: c=" + c);
      }
      
      // Only left or right alignment queues a floatable; any other alignment falls through to
      // normal row placement.
      if (c.isFloatable()) {
	 String align = c.getLayoutStyle().getAlign();
	 ArrayStack queue = (align.equals("left") ? _lqueue : 
			     (align.equals("right") ? _rqueue : null));
	 if (queue != null) {
	    queue.add(0, c);
	    return true;
	 }
      }

      // If the current row refuses the child, the row is closed and a fresh row, possibly
      // narrower, gets one more try; a second refusal returns false.
      if (!curRow().accept(c)) {
	 newRow();
	 return curRow().accept(c);
      }
      return true;
   }
      
   public void postAccept() {
      // A trailing empty row is dropped without counting its size, unless it is the only row;
      // otherwise the last row is counted here, because newRow only counts the rows it closes.
      boolean finalRowEmptyAnyway = 
         rows().size() > 1 && curRow().items().size() == 0;
      if (finalRowEmptyAnyway)
         rows().pop();
      else
         adjustDimensionsForCurRow();
         
      // Inject any floaters still waiting in the queues.
      injectAllFloaters();
   }
   
   public int acceptLimWidth() {
      return curRow().acceptLimWidth();
   }

   /**
    * Closes the current row by counting its size and injecting eligible queued floaters at its
    * bottom, then sizes the next row. Injection must come before getNewRowLimits so that floaters
    * placed now already narrow the new row.
    */
   public void newRow() {
      adjustDimensionsForCurRow();
      injectFloaters();
      
      int[] dims = getNewRowLimits();
      int xoff = dims[0];
      int limWidth = dims[1];
      
      // The placeholder is discarded rather than kept, so it never sits before the real rows.
      if (curRow() instanceof FauxRow) {
	 rows().pop();
         rowsXoff().pop();
      }

      rows().push(createNewRow(limWidth));
      rowsXoff().push(new Integer(xoff));
   }

   protected LayoutRowContainer createNewRow(int limWidth) {
      LayoutStyle style = _rowStyleT != null 
         ? getLayoutEngine().curStyle(_rowStyleT)
         : getLayoutEngine().curStyle();
      LayoutRowContainer newRow =
         new LayoutRowContainer(getLayoutEngine(), style, limWidth);
      if (_allRowsAtomic)
         newRow.beginAtomicAcceptGroup();
      return newRow;
   }
   
   public void setRowStyleTemplate(StyleTemplate styleT) {
      _rowStyleT = styleT;
   }
   
   public boolean empty() {
      // Empty means only the initial row remains and it holds no items.
      return rows().size() <= 1 &&
		((LayoutRowContainer)rows().get(0)).items().size() <= 0;
   }
	 
   protected void adjustDimensionsForCurRow() {
      _rowsHeight += curRow().curHeight();
      // The width includes the row's x-offset, so a row shifted by a left floater reports its
      // right edge.
      _width = Math.max(_width, curRowXoff() + curRow().curWidth());
   }

   protected int[] getNewRowLimits() {
      int xoff = 0;
      int limWid = limWidth();
      
      int curH = _rowsHeight;

      // A floater narrows the new row only while its stack extends below the row's top. E.g.
      // limit 500, left floater 100, right floater 50 gives xoff 100 and width 350.
      if (curH < _lfloatsHeight) {
	 xoff = curLFloat().curWidth();
	 limWid -= xoff;
      }

      if (curH < _rfloatsHeight) {
	 limWid -= curRFloat().curWidth();
      }

      int[] ret = { xoff, limWid };
      return ret;
   }
      
   /**
    * After each pass, _rowsHeight is raised to the taller floater stack, which makes both sides
    * eligible again. Every pass after the first therefore places at least one floater, and the
    * loop ends when both queues are empty.
    */
   protected void injectAllFloaters() {
      while (_lqueue.size() > 0 || _rqueue.size() > 0) {
         injectFloaters();
         _rowsHeight = Math.max(_lfloatsHeight, _rfloatsHeight);
      }
   }
   
   /**
    * A side takes its next queued floater only when its stack does not reach below the current
    * rows height, so at most one floater per side is placed per call. A left floater widens _width
    * by its own width; a right floater widens it to the full limit width, since it sits against
    * the right edge.
    */
   protected void injectFloaters() {
      int curH = _rowsHeight;
      
      if (_lqueue.size() > 0 && _lfloatsHeight <= curH) {
	 LayoutContainer floater = (LayoutContainer)_lqueue.pop();
	 _lfloatsHeight = addFloater(lfloats(), floater, _lfloatsHeight, curH);
	 _width = Math.max(_width, floater.curWidth());
      }
      
      if (_rqueue.size() > 0 && _rfloatsHeight <= curH) {
	 LayoutContainer floater = (LayoutContainer)_rqueue.pop();
	 _rfloatsHeight = addFloater(rfloats(), floater, _rfloatsHeight, curH);
	 _width = Math.max(_width, limWidth());
      }
   }
   
   /**
    * Pads the stack down to the rows height with vertical space, reusing the top spacer if there
    * is one, then stacks the floater. For example, a stack of 40 with rows at 100 gets 60 of
    * spacer, and a floater of 30 returns 130.
    */
   protected int addFloater(ArrayStack destList, LayoutContainer floater, 
			    int curFloatsHeight, int curRowsHeight) {
      if (curFloatsHeight < curRowsHeight) {
	 LayoutContainer spaceF = (LayoutContainer)destList.peek();
	 if (!(spaceF instanceof LayoutVSpaceContainer)) {
	    spaceF = new LayoutVSpaceContainer(getLayoutEngine(), getLayoutStyle());
	    destList.push(spaceF);
	 }
	 
	 ((LayoutVSpaceContainer)spaceF).addHeight(curRowsHeight-curFloatsHeight);
      }
	 
      destList.push(floater);
      return curRowsHeight + floater.curHeight();
   }

   public LayoutContainer applyWithXYUntil(int xoff, int baseYoff, 
					   ApplyXYFunc f) {
      // A pruned container returns null without visiting its rows or floaters.
      if (f.prune(this, xoff, baseYoff))
	 return null;

      // Top-down functions see this container before its children; otherwise it is visited
      // afterwards, and only if no child returned a result.
      LayoutContainer res = f.topDown() ? 
	 super.applyWithXYUntil(xoff, baseYoff, f) : null;
      
      if (res != null)
	 return res;
      
      f.nest();
      int yoff = baseYoff;
      // Rows stack downward from baseYoff, each shifted right by its stored x-offset.
      for(int i=0; i<rows().size(); i++) {
	 int rowXoff = ((Integer)rowsXoff().get(i)).intValue();
	 LayoutContainer row = (LayoutContainer)rows().get(i);
	 res = row.applyWithXYUntil(xoff+rowXoff, yoff, f);
	 if (res != null)
	    break;
	 
	 yoff += row.curHeight();
      }
      
      // Floater stacks are laid out from the top of the container.
      if (res == null) {
	 yoff = baseYoff;
	 for(Iterator lfloatIter = lfloats().iterator(); lfloatIter.hasNext(); ) {
	    LayoutContainer floater = (LayoutContainer) lfloatIter.next();
	    res = floater.applyWithXYUntil(xoff, yoff, f);
	    if (res != null)
	       break;
	    
	    yoff += floater.curHeight();
	 }
      }
      
      if (res == null) {
	 yoff = baseYoff;
	 int limw = limWidth();
	 for(Iterator j = rfloats().iterator(); j.hasNext(); ) {
	    LayoutContainer floater = (LayoutContainer)j.next();
	    // Right floaters are placed so their right edge sits at xoff plus the limit width.
	    res = floater.applyWithXYUntil(xoff+(limw-floater.curWidth()), yoff, f);
	    if (res != null)
	       break;
	    
	    yoff += floater.curHeight();
	 }
      }
      
      f.unnest();
      
      if (res == null && !f.topDown())
	 res = super.applyWithXYUntil(xoff, baseYoff, f);
      
      return res;
   }
      
   protected void preMakeSelection (SelectionState selState, int xoff, int yoff) {
      selState.stopSelection();
   }
	    
   public int curWidth() { return _width; }
   /**
    * The height is whichever is taller: the rows or either floater stack.
    */
   public int curHeight() {
      return Math.max(_rowsHeight, Math.max(_lfloatsHeight, _rfloatsHeight));
   }
      
   public final ArrayStack rowsXoff() { return _rowsXoff; }
   public final ArrayStack rows() { return _rows; }
   public final ArrayStack lfloats() { return _lfloats; }
   public final ArrayStack rfloats() { return _rfloats; }
   public final LayoutRowContainer curRow() {
      return (LayoutRowContainer)rows().peek();
   }
   public final int curRowXoff() {
      return ((Integer)rowsXoff().peek()).intValue();
   }
   public final LayoutContainer curLFloat() {
      return (LayoutContainer) lfloats().peek();
   }
   public final LayoutContainer curRFloat() {
      return (LayoutContainer) rfloats().peek();
   }
      
   /**
    * Terminates each row, then clears and nulls every stack and the row style template.
    */
   public void terminate() {
      super.terminate();
      for(Iterator iter=_rows.iterator(); iter.hasNext(); )
	 ((LayoutContainer)iter.next()).terminate();
      
      _rows.clear();
      _rows=null;
      _rowStyleT = null;
      
      _rowsXoff.clear();
      _rowsXoff=null;
      
      _lfloats.clear();
      _lfloats=null;

      _rfloats.clear();
      _rfloats=null;

      _lqueue.clear();
      _lqueue=null;

      _rqueue.clear();
      _rqueue=null;
   }	 
}
