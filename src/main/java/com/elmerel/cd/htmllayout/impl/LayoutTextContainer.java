/*
 * A single text atom. It shares equal strings through a static LRU cache and measures its width
 * without graphics when built. It re-measures once with the first Graphics seen at render.
 * Rendering paints the selection background and foreground colours, a copy appends the text only
 * when selected, and the baseline is the font ascent.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Map;

import org.apache.commons.collections.LRUMap;
import org.apache.log4j.Category;

public class LayoutTextContainer extends LayoutContainer {
    private static final Category _log =
        Category.getInstance(LayoutTextContainer.class);

    public LayoutTextContainer(HtmlLayoutEngine layoutEng, LayoutStyle style,
                               String textAtom) {
        super(layoutEng, style, 0);
        _text = textAtom;
        try {
            if (_map.get(textAtom) == null) {
                _map.put(textAtom, textAtom);
            }
            _text = (String) _map.get(textAtom);
        }
        catch (NullPointerException npe) {
            // text is kept uncached
        }
        _height = style.getFontHeight();
        // Provisional width without graphics; curWidth may replace it after the first render.
        _width = getLayoutStyle().stringWidth(_text, null);
    }

    /**
     * The re-measure happens only after doRender has stored a Graphics. The reference is then
     * dropped and the flag set, so it runs at most once.
     */
    public int curWidth() {
        if (!_doneWidthWithGraphics && null != _graphics) {
            _width = getLayoutStyle().stringWidth(_text, _graphics);
            _doneWidthWithGraphics = true;
            _graphics = null;
        }
        return _width;
    }

    public int curHeight() {
        return _height;
    }

    protected void doRender(Graphics gr, int xoff, int yoff) {
        setRenderLocation(xoff, yoff);
        // Graphics is kept only until the next curWidth call measures with it.
        if(!_doneWidthWithGraphics) {
            _graphics = gr;
        }
        if (_log.isDebugEnabled()) {
            _log.debug("text doRender at (" + xoff + "," + yoff + ") text=" +
                       _text);
        }
        if (isSelected()) {
            gr.setColor(getLayoutStyle().getSelectionBackground());
            // curWidth here may itself trigger the one-time re-measure with this Graphics.
            gr.fillRect(xoff, yoff, curWidth(), curHeight());
        }
        // The style is applied before the selection colour is set, so the selection foreground
        // overrides the style's colour.
        getLayoutStyle().makeCurrent(gr);
        if (isSelected()) {
            gr.setColor(getLayoutStyle().getSelectionForeground());
        }
        getLayoutStyle().drawString(gr, _text, xoff, yoff);
    }

    protected void doCopySelection(StringBuffer textBuf, int xoff, int yoff) {
        if (isSelected()) {
            textBuf.append(_text);
        }
    }


    protected void doMouseEnter(boolean isEnter, Component comp, int mousex, int mousey, int xoff, int yoff) {
        getLayoutStyle().recordMouseEnter(isEnter);
        super.doMouseEnter(isEnter, comp, mousex, mousey, xoff, yoff);
    }


	public int getBaseline() {
        return getLayoutStyle().getFontAscent();
	}

    protected boolean isAtomicConcatenatable() {
        return true;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("<curw=");
        buf.append(curWidth());
        buf.append(",curh=");
        buf.append(curHeight());
        buf.append(",limw=");
        buf.append(limWidth());
        buf.append(",text=");
        buf.append(_text);
        buf.append(">");
        return buf.toString();
    }


    public String getText() {
        return _text;
    }

    // cache of strings, so we can remove duplicates
    // to cut memory usage
    private static Map _map = new LRUMap();

    // the width is re-measured once with a graphics instance;
    // remember that it has been done
    protected boolean _doneWidthWithGraphics = false;

    protected int _width, _height;
    protected String _text;
    /**
     * Holds a Graphics only between a render and the next curWidth call.
     */
    protected Graphics _graphics;
}
