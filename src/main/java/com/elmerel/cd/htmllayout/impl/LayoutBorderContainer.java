/*
 * Wraps embedded content in a border of fixed thickness. The content's offsets grow by the
 * thickness, and the reported width and height grow by twice the thickness. Rendering draws the
 * border in the configured color after the content, over the full outer area. Without a hard
 * width, the inner width limit shrinks by twice the thickness so that content plus border fits the
 * outer limit.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.awt.Color;
import java.awt.Graphics;

public class LayoutBorderContainer extends LayoutOffsetContainer {
   protected int    _borderThick;
   protected Color  _borderColor;

   public LayoutBorderContainer(HtmlLayoutEngine layoutEng, 
				LayoutStyle style, int limitWidth, 
				int borderThick) {
      this (layoutEng, style, limitWidth, borderThick, -1, -1);
   }
   
   public LayoutBorderContainer(HtmlLayoutEngine layoutEng, 
				LayoutStyle style, int limitWidth,
				int borderThick,
				int hardWidth, int hardHeight) {
      super (layoutEng, style, limitWidth, hardWidth, hardHeight);
      _borderThick = borderThick;
      _borderColor = Color.black;

      if (hardWidth < 0)
	 _embeddedLimWidth -= borderThick * 2;
   }

   public int getEmbeddedXoff() { return super.getEmbeddedXoff() + _borderThick; }
   public int getEmbeddedYoff() { return super.getEmbeddedYoff() + _borderThick; }
   public int curWidth() { return super.curWidth() + _borderThick * 2; }
   public int curHeight() { return super.curHeight() + _borderThick * 2; }
   
   public void setBorderColor(Color c) { _borderColor = c; }
   public Color getBorderColor() { return _borderColor; }
	    
   protected void doRender(Graphics gr, int xoff, int yoff) {
      super.doRender (gr, xoff, yoff);
      if (_borderThick <= 0) return;
      
      gr.setColor(_borderColor);      
      drawBorder(gr, xoff, yoff, curWidth(), curHeight(), _borderThick);      
   }
   
   /**
    * Fills four strips: full-width top and bottom strips, and left and right strips between them,
    * so no corner is painted twice. For example, 100x50 with thickness 2 gives side strips of
    * 2x46.
    */
   public static void drawBorder(Graphics gr, int xoff, int yoff,
				 int wid, int hgt, int thick) {
      gr.fillRect(xoff, yoff, wid, thick);
      gr.fillRect(xoff, yoff+thick, thick, hgt-thick*2);
      gr.fillRect(xoff+(wid-thick), yoff+thick, thick, hgt-thick*2);
      gr.fillRect(xoff, yoff+(hgt-thick), wid, thick);
   }      
   
   public static int getInnerOuterWidthDiff(LayoutStyle style, int borderThick) {
      return LayoutOffsetContainer.getInnerOuterWidthDiff(style) + borderThick * 2;
   }
}
