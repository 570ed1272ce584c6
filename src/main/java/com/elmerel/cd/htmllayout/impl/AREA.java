/*
 * Turns an image-map area tag into a clickable region. produce pushes a style template holding a
 * fresh mouseover count and, when href is given, a click handler and a hand cursor. postProduce
 * pops that same template and, if the href resolves to a live URL, parses coords into a rectangle,
 * polygon or circle, then adds an overlay container with that shape and style. The push in produce
 * and the pop in postProduce must pair up on every path, since both go through the engine's
 * template stack.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.StyleTemplate;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Cursor;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.StringTokenizer;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class AREA extends SelfClosingLayoutDocNode {

    public void produce(HtmlLayoutEngine layoutEng,NamedNodeMap attrMap,String tagText)
        throws HtmlLayoutException {

        _log.debug ("Producing AREA");
        
        StyleTemplate newStyleT = new StyleTemplate();
        newStyleT.put("mouseoverCount", LayoutStyle.newMouseoverCount());

        String url = HtmlRenderUtil.getAttr(attrMap, "href");

        if ( url != null ) {
            try {
                ContentIdentifier cid = HtmlRenderUtil.convertHrefToCid(url, layoutEng.getLibrary());
                newStyleT.put("clickHandler", new URLClickHandler(layoutEng.getURLHandler(), cid));
            }
            catch (Exception ex) {
                _log.error ("Unable to produce area for " + url, ex);
            }
            // The hand cursor is set whenever href is present, even if the conversion above
            // failed.
            newStyleT.put("cursorType", new Integer(Cursor.HAND_CURSOR));
        }

        layoutEng.pushStyleTemplate(newStyleT);

        super.produce (layoutEng, attrMap, tagText);
    }

    public void postProduce (HtmlLayoutEngine layoutEng, NamedNodeMap attrMap, String tagText)
    throws HtmlLayoutException {

        // The href is converted again rather than carried over from produce; a conversion failure
        // leaves cid null, so only the pop below happens.
        String url = HtmlRenderUtil.getAttr(attrMap, "href");
        
        ContentIdentifier cid = null;
        try {
            cid = HtmlRenderUtil.convertHrefToCid(url, layoutEng.getLibrary());
        }
        catch (Exception e) {
            cid = null;
        }

        if ( _log.isDebugEnabled() )
            _log.debug("AREA.postProduce(): cid is " + cid +
                       "; layoutEng.getURLHandler is " + layoutEng.getURLHandler() );

        if (null != cid && null != layoutEng.getURLHandler() && layoutEng.getURLHandler().isLiveURL(cid)) {

            StringTokenizer tokenizer = new StringTokenizer(HtmlRenderUtil.getAttr(attrMap, "coords"), ",", false);
        
            Shape newShape = null;
        
            // A missing shape attribute is treated as rect, and shape names are matched
            // case-insensitively.
            if (HtmlRenderUtil.getAttr(attrMap, "shape") == null ||
                HtmlRenderUtil.getAttr(attrMap, "shape").equalsIgnoreCase("rect")) {
            
                // Coords are x1,y1,x2,y2, and missing values stay 0; width and height are
                // differences, so "10,20,110,70" gives Rectangle(10,20,100,50).
                int coordArray [] = {0, 0, 0, 0};
                int i;
            
                for (i = 0; (i < 4) && tokenizer.hasMoreTokens(); i++) {
                    coordArray [i] = Integer.parseInt(tokenizer.nextToken().trim());
                }

                newShape = new Rectangle (
                    coordArray [0],
                    coordArray [1],
                    coordArray [2] - coordArray [0],
                    coordArray [3] - coordArray [1]);
                if ( _log.isDebugEnabled() ) _log.debug ("Adding area rect: " + newShape + " url: " + url);
            }

            else if (HtmlRenderUtil.getAttr(attrMap, "shape").equalsIgnoreCase("polygon") ||
                     HtmlRenderUtil.getAttr(attrMap, "shape").equalsIgnoreCase("poly")) {

                int x, y;
            
                newShape = new Polygon();

                // Points are read as x,y pairs while at least two tokens remain, so an odd
                // trailing value is dropped: "0,0,10,0,5" yields two points.
                while( tokenizer.countTokens() > 1 ) {

                    x = Integer.parseInt(tokenizer.nextToken().trim());
                    y = Integer.parseInt(tokenizer.nextToken().trim());

                    ((Polygon) newShape).addPoint(x, y);
                }
                if ( _log.isDebugEnabled() ) _log.debug ("Adding area poly: " + newShape + " url: " + url);
            }

            else if (HtmlRenderUtil.getAttr(attrMap, "shape").equalsIgnoreCase("circle")) {

                float x, y, r;

                // Coords are centre x, centre y and radius, each 0 when missing; the ellipse's
                // bounding box is (x-r, y-r, 2r, 2r), so "50,50,10" gives (40,40,20,20).
                x = tokenizer.hasMoreTokens() ? Integer.parseInt(tokenizer.nextToken().trim()) : 0;
                y = tokenizer.hasMoreTokens() ? Integer.parseInt(tokenizer.nextToken().trim()) : 0;
                r = tokenizer.hasMoreTokens() ? Integer.parseInt(tokenizer.nextToken().trim()) : 0;
            
                newShape = new Ellipse2D.Float((x - r), (y - r), (2 * r), (2 * r));
            }

            // The popped template is the one pushed in produce, so the click handler and cursor
            // set there go into the overlay container.
            StyleTemplate newStyleT = layoutEng.popStyleTemplate();

            layoutEng.accept( 
                new LayoutOverlayImageContainer (layoutEng, new LayoutStyle(newStyleT), newShape) ); 
        }
        else {
            // The template is popped even when no region is added, which keeps the template stack
            // balanced.
            layoutEng.popStyleTemplate();
        }

        super.postProduce (layoutEng, attrMap, tagText);
    } 

    public static LayoutDocNode instance() {
        if (_instance == null) {
            _instance = new AREA ();
        }
        return _instance;
    }

    protected AREA () {};

    private static AREA _instance;    

	private static final Category _log = Category.getInstance(AREA.class);
}
