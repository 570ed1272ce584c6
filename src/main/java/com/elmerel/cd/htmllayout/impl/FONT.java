/*
 * Maps an element's face, color and size attributes into a style template of fontName, color and
 * fontSize entries and pushes it through the inherited pushStyleTemplate; absent attributes leave
 * their keys out. Sizes may be absolute, or relative steps through a fixed ascending table of
 * point sizes that the public helpers also expose.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.StyleTemplate;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;

public class FONT extends InlineStyleChange {
    // ---------------------------------------------------------------
    // Protected / Private Methods
    // ---------------------------------------------------------------

    private FONT() {}

    public void produce(HtmlLayoutEngine layoutEng,
                        NamedNodeMap attrMap,
                        String nodeValue)
        throws HtmlLayoutException {
        StyleTemplate style = new StyleTemplate();

        if (HtmlRenderUtil.hasAttr(attrMap, "face")) {
            style.put("fontName", HtmlRenderUtil.getAttr(attrMap, "face"));
        }
        if (HtmlRenderUtil.hasAttr(attrMap, "color")) {
            // The attribute text is parsed to an int by getAttrInt and used as the packed RGB
            // value of the Color.
            style.put("color", new Color(HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "color"))));
        }
        if (HtmlRenderUtil.hasAttr(attrMap, "size")) {
            int newSize ;
            String sizeValString = HtmlRenderUtil.getAttr(attrMap, "size");
            // A leading + or - gives a relative change: the digits after it count steps through
            // FONT_SIZES from the current font size, so +2 from 12 goes to 14 then 16. An empty
            // value throws at charAt(0).
            if (sizeValString.charAt(0) == '+')  {
                int sizeValInt = Integer.parseInt(sizeValString.substring(1));
                newSize = layoutEng.curStyle().getFontSize();
                for (int i=0; i< sizeValInt; i++)
                    newSize = getLargerFontSize(newSize);
            }
            else if (sizeValString.charAt(0) == '-')  {
                int sizeValInt = Integer.parseInt(sizeValString.substring(1));
                newSize = layoutEng.curStyle().getFontSize();
                for (int i=0; i< sizeValInt; i++)
                    newSize = getSmallerFontSize(newSize);
            }
            else
                newSize = HtmlRenderUtil.getAttrInt(HtmlRenderUtil.getAttr(attrMap, "size"));

            // small values are HTML size indexes, mapped onto the point size table
            if (newSize < 8)
                newSize = ((Integer) FONT_SIZES.get(newSize+1)).intValue();

            // By here a value under 8 has been remapped: size 3 reads FONT_SIZES.get(4), which is
            // 16, and only values from -1 to 7 fall inside the nine-entry table.
            style.put("fontSize", new Integer(newSize));
        }

        pushStyleTemplate(layoutEng, style);
    }                       
    
    /**
     * Returns the first table value strictly above currentSize, or currentSize itself when none is
     * larger: 12 gives 14, 13 gives 14, 38 gives 38. Relies on FONT_SIZES being ascending.
     */
    public static int getLargerFontSize(int currentSize) {
        Iterator iter = FONT_SIZES.iterator();
        while (iter.hasNext()) {
            int value = ((Integer) iter.next()).intValue();
            if (value > currentSize)
                return value;
        }
        return currentSize;
    }


    /**
     * Returns the last table value strictly below currentSize, or currentSize when none is
     * smaller: 14 gives 12, 13 gives 12, 8 gives 8, and 50 runs off the end of the table and gives
     * 38.
     */
    public static int getSmallerFontSize(int currentSize) {
        int previousValue = currentSize;
        Iterator iter = FONT_SIZES.iterator();
        while (iter.hasNext()) {
            int value = ((Integer) iter.next()).intValue();
            if (value >= currentSize)
                return previousValue;
            previousValue = value;
        }
        return previousValue;
    }

    public static List getAvailableFontSizes() {
        return FONT_SIZES;
    }

    // ---------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------

    public static LayoutDocNode instance() {
        return _instance;
    }

    // ---------------------------------------------------------------
    // Static Variables
    // ---------------------------------------------------------------

    private final static List FONT_SIZES;
    static {
        List list = new ArrayList();
        list.add(new Integer(8));
        list.add(new Integer(10));
        list.add(new Integer(12));
        list.add(new Integer(14));
        list.add(new Integer(16));
        list.add(new Integer(20));
        list.add(new Integer(24));
        list.add(new Integer(30));
        list.add(new Integer(38));
        FONT_SIZES = Collections.unmodifiableList(list);
    }

    private static FONT _instance = new FONT();
}
