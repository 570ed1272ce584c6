package com.elmerel.cd.htmllayout;

import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * The style of one laid out item, read from a {@link StyleTemplate}: font, colours, margins,
 * alignment, link and rollover settings. It also holds the global font scale of all HTML views.
 */
public class LayoutStyle {
    private static final Category _log = Category.getInstance(LayoutStyle.class);

    /** Font style bit of underlined text, besides Font.BOLD and Font.ITALIC. */
    private static final int UNDERLINE = 16384;

    /** Screen font scales of the font size preference: small, medium, large. */
    private static final float[] FONT_SCALES = { 0.8f, 1.0f, 1.25f };
    private static final String[] FONT_SIZE_NAMES = { "small", "medium", "large" };

    /** The defaults of every style key; element templates are laid over it. */
    public static final StyleTemplate DEFAULT_STYLE_TEMPLATE = new StyleTemplate();
    static {
        StyleTemplate t = DEFAULT_STYLE_TEMPLATE;
        t.put("fontName", "Serif");
        t.put("fontSize", 12);
        t.put("fontStyle", Font.PLAIN);
        t.put("color", Color.black);
        t.put("selectionBackground", new Color(184, 207, 229));
        t.put("selectionForeground", Color.black);
        t.put("wordWrap", Boolean.TRUE);
        t.put("margin-left", 0);
        t.put("margin-right", 0);
        t.put("margin-top", 0);
        t.put("margin-bottom", 0);
        t.put("borderThick", 0);
        // "left" and "right" make images and tables float, so items are inline by default.
        t.put("align", "none");
        t.put("valign", "baseline");
        t.put("offset", new Float(1.0f));
        t.put("usesGlobalFontScale", Boolean.TRUE);
        t.put("listdepth", 0);
    }

    private static float _globalFontScale = 1.0f;

    /** Measures text when no Graphics is at hand (also without a display). */
    private static final Graphics2D MEASURE_GRAPHICS =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    private final StyleTemplate _styleT;
    private int _addedFontStyle;
    private Font _font;
    private float _fontScale;

    public LayoutStyle(StyleTemplate styleT) {
        _styleT = styleT;
    }

    // ------------------------------------------------------------------
    // Global font scale
    // ------------------------------------------------------------------

    public static float getGlobalFontScale() {
        return _globalFontScale;
    }

    public static void setGlobalFontScale(float scale) {
        _globalFontScale = scale;
    }

    /** Sets the scale of the font size index 0, 1 or 2 (small, medium, large). */
    public static void setGlobalFontScale(int sizeIndex) {
        if (sizeIndex < 0 || sizeIndex >= FONT_SCALES.length) {
            _log.warn("invalid font size index " + sizeIndex + ", using medium");
            sizeIndex = 1;
        }
        setGlobalFontScale(FONT_SCALES[sizeIndex]);
    }

    /** Sets the scale of the font size preference "small", "medium" or "large". */
    public static void setGlobalFontScale(String sizeName) {
        for (int i = 0; i < FONT_SIZE_NAMES.length; i++) {
            if (FONT_SIZE_NAMES[i].equalsIgnoreCase(sizeName)) {
                setGlobalFontScale(i);
                return;
            }
        }
        _log.warn("invalid font size " + sizeName + ", using medium");
        setGlobalFontScale(1);
    }

    /** A new counter of mouse entries, shared by all items of one link so they light up together. */
    public static Object newMouseoverCount() {
        return new MouseoverCount();
    }

    // ------------------------------------------------------------------
    // Attributes
    // ------------------------------------------------------------------

    public Object get(String key) {
        return _styleT.get(key);
    }

    /** The value as a String, or null when there is none. */
    public String getAttr(String key) {
        Object value = _styleT.get(key);
        return (value == null) ? null : value.toString();
    }

    private int getInt(String key) {
        return _styleT.getInt(key, DEFAULT_STYLE_TEMPLATE.getInt(key, 0));
    }

    private Object getOrDefault(String key) {
        Object value = _styleT.get(key);
        return (value == null) ? DEFAULT_STYLE_TEMPLATE.get(key) : value;
    }

    // ------------------------------------------------------------------
    // Font
    // ------------------------------------------------------------------

    /** The font size before the global scale. */
    public int getFontSize() {
        return getInt("fontSize");
    }

    public void addFontStyle(int fontStyle) {
        _addedFontStyle |= fontStyle;
        _font = null;
    }

    private int getFontStyle() {
        return getInt("fontStyle") | _addedFontStyle;
    }

    private boolean usesGlobalFontScale() {
        return !Boolean.FALSE.equals(_styleT.get("usesGlobalFontScale"));
    }

    /** The font to draw with, scaled by the global font scale unless the style opts out. */
    private Font getFont() {
        float scale = usesGlobalFontScale() ? _globalFontScale : 1.0f;
        if (_font == null || scale != _fontScale) {
            int size = Math.max(1, Math.round(getFontSize() * scale));
            _font = new Font((String) getOrDefault("fontName"), getFontStyle() & (Font.BOLD | Font.ITALIC), size);
            _fontScale = scale;
        }
        return _font;
    }

    private FontMetrics getFontMetrics(Graphics gr) {
        if (gr != null) {
            return gr.getFontMetrics(getFont());
        }
        synchronized (MEASURE_GRAPHICS) {
            return MEASURE_GRAPHICS.getFontMetrics(getFont());
        }
    }

    public int getFontHeight() {
        return getFontMetrics(null).getHeight();
    }

    public int getFontAscent() {
        return getFontMetrics(null).getAscent();
    }

    /** The width of the text in this style; gr may be null. */
    public int stringWidth(String text, Graphics gr) {
        return getFontMetrics(gr).stringWidth(text);
    }

    // ------------------------------------------------------------------
    // Painting
    // ------------------------------------------------------------------

    /** Sets font and colour of gr; a link under the mouse takes its rollover colour. */
    public void makeCurrent(Graphics gr) {
        gr.setFont(getFont());
        Color hover = (Color) _styleT.get("hover.color");
        gr.setColor((hover != null && isMouseOver()) ? hover : getColor());
    }

    /**
     * Draws the text with its top at yTop; the baseline lies the ascent times "offset" below it
     * (lower for subscripts, higher for superscripts).
     */
    public void drawString(Graphics gr, String text, int x, int yTop) {
        float offset = ((Number) getOrDefault("offset")).floatValue();
        int baseline = yTop + Math.round(gr.getFontMetrics(getFont()).getAscent() * offset);
        gr.drawString(text, x, baseline);
        if ((getFontStyle() & UNDERLINE) != 0) {
            int width = stringWidth(text, gr);
            gr.drawLine(x, baseline + 1, x + width - 1, baseline + 1);
        }
    }

    public Color getColor() {
        return (Color) getOrDefault("color");
    }

    /** The background colour, or null for none. */
    public Color getBackgroundColor() {
        return (Color) _styleT.get("bgcolor");
    }

    public Color getSelectionBackground() {
        return (Color) getOrDefault("selectionBackground");
    }

    public Color getSelectionForeground() {
        return (Color) getOrDefault("selectionForeground");
    }

    // ------------------------------------------------------------------
    // Layout
    // ------------------------------------------------------------------

    public boolean getWordWrap() {
        return !Boolean.FALSE.equals(_styleT.get("wordWrap"));
    }

    public int getMarginLeft() {
        return getInt("margin-left");
    }

    public int getMarginRight() {
        return getInt("margin-right");
    }

    public int getMarginTop() {
        return getInt("margin-top");
    }

    public int getMarginBottom() {
        return getInt("margin-bottom");
    }

    public int getBorderThick() {
        return getInt("borderThick");
    }

    /** "left" or "right" for floating items; never null. */
    public String getAlign() {
        return (String) getOrDefault("align");
    }

    /** "top", "center", "bottom" or "baseline"; never null. */
    public String getVAlign() {
        return (String) getOrDefault("valign");
    }

    // ------------------------------------------------------------------
    // Links, rollover and query terms
    // ------------------------------------------------------------------

    /** Runs the click handler of this item (key "clickHandler"), if it has one. */
    public void handleClick() throws HtmlLayoutException {
        ClickHandler handler = (ClickHandler) _styleT.get("clickHandler");
        if (handler != null) {
            handler.handleClick(null);
        }
    }

    /** Runs the right-click handler of this item (key "rightClickHandler"), if it has one. */
    public void handleRightClick(MouseEvent e) throws HtmlLayoutException {
        ClickHandler handler = (ClickHandler) _styleT.get("rightClickHandler");
        if (handler != null) {
            handler.handleClick(e);
        }
    }

    /** Sets the cursor of this item (key "cursorType") on comp; the default cursor when none. */
    public void setRolloverCursor(Component comp) {
        comp.setCursor(Cursor.getPredefinedCursor(_styleT.getInt("cursorType", Cursor.DEFAULT_CURSOR)));
    }

    /** Whether the look changes under the mouse, so entering and leaving needs a repaint. */
    public boolean hasHoverStyle() {
        return _styleT.get("hover.color") != null;
    }

    /** Counts the mouse entering (true) or leaving (false) an item of this style. */
    public void recordMouseEnter(boolean isEnter) {
        Object count = _styleT.get("mouseoverCount");
        if (count instanceof MouseoverCount) {
            ((MouseoverCount) count).record(isEnter);
        }
    }

    private boolean isMouseOver() {
        Object count = _styleT.get("mouseoverCount");
        return (count instanceof MouseoverCount) && ((MouseoverCount) count).isOver();
    }

    /** The content a link points to, for its rollover tooltip. */
    public ContentIdentifier getPopupGistId() {
        return (ContentIdentifier) _styleT.get("popup.gist.id");
    }

    /** The href of the large version of an image, for its rollover tooltip. */
    public String getPopupImageHref() {
        return (String) _styleT.get("popup.image.href");
    }

    /** Sets the words (lower case) that text of this style shows in bold. */
    public void setQueryToBold(String queryString) {
        List terms = new ArrayList();
        if (queryString != null) {
            StringTokenizer tok = new StringTokenizer(queryString.toLowerCase());
            while (tok.hasMoreTokens()) {
                terms.add(tok.nextToken());
            }
        }
        _styleT.put("queryTermList", terms);
    }

    public List getQueryTermList() {
        List terms = (List) _styleT.get("queryTermList");
        return (terms == null) ? Collections.EMPTY_LIST : terms;
    }

    public String toString() {
        return "LayoutStyle<" + _styleT + ">";
    }

    /** The mouse entry count of one link. */
    private static class MouseoverCount {
        private int _count;

        synchronized void record(boolean isEnter) {
            _count = isEnter ? _count + 1 : Math.max(0, _count - 1);
        }

        synchronized boolean isOver() {
            return _count > 0;
        }
    }
}
