/*
 * Stand-in for TheBrain BFC's BrainContext: the settings and regions of a brain panel, as
 * visuals and listeners see them.
 */
package com.thebrain.bfc.view;

import com.thebrain.bfc.model.Thought;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * A brain panel's colours, preferences and regions. Colour indexes: 0 background, 1 label
 * outline, 7 parent links, 9 child links, 21 jump links, 22 outline of the active thought,
 * 25 separators of the past-thought list, 26 outline under the mouse, 29 past-thought text,
 * 30 scroll bars. Preference 25: wrap long names onto two lines (else they are cut).
 * Regions: 0 the whole panel, 1 the plex of thoughts, 3 the past-thought strip at the bottom.
 */
public class BrainContext {
    public static final int REGION_CONTENT = 0;
    public static final int REGION_PLEX = 1;
    public static final int REGION_PAST_THOUGHTS = 3;

    public static final int COLOR_BACKGROUND = 0;
    public static final int COLOR_OUTLINE = 1;
    public static final int COLOR_PARENT_LINK = 7;
    public static final int COLOR_CHILD_LINK = 9;
    public static final int COLOR_JUMP_LINK = 21;
    public static final int COLOR_ACTIVE = 22;
    public static final int COLOR_SEPARATOR = 25;
    public static final int COLOR_MOUSE_OVER = 26;
    public static final int COLOR_PAST_TEXT = 29;
    public static final int COLOR_SCROLLBAR = 30;

    public static final int PREF_WRAP_NAMES = 25;

    private final BrainPanel _panel;
    private final Map _colors = new HashMap();
    private final Map _prefs = new HashMap();
    private final Map _regions = new HashMap();
    private final Map _extents = new HashMap();
    private final Map _scrolls = new HashMap();
    private String _propertiesClass = ThoughtRepProperties.class.getName();

    BrainContext(BrainPanel panel) {
        _panel = panel;
    }

    /** Names the ThoughtRepProperties subclass that styles the labels. */
    public void setThoughtRepPropertiesName(String className) {
        _propertiesClass = className;
    }

    /** A new properties object of the named class for the thought. */
    public ThoughtRepProperties createThoughtRepProperties(Thought thought) {
        ThoughtRepProperties p;
        try {
            p = (ThoughtRepProperties) Class.forName(_propertiesClass).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make thought properties " + _propertiesClass + ": " + e);
        }
        p.setThought(thought);
        return p;
    }

    public void setColor(int index, Color color) {
        _colors.put(new Integer(index), color);
    }

    /** The colour of that index, or the fallback when none was set. */
    public Color getColor(int index, Color fallback) {
        Color c = (Color) _colors.get(new Integer(index));
        return c == null ? fallback : c;
    }

    public void setBooleanPref(int index, boolean value) {
        _prefs.put(new Integer(index), Boolean.valueOf(value));
    }

    public boolean getBooleanPref(int index) {
        return Boolean.TRUE.equals(_prefs.get(new Integer(index)));
    }

    /** The region's rectangle in panel coordinates (empty before the panel is laid out). */
    public Rectangle getRectangle(int region) {
        Rectangle r = (Rectangle) _regions.get(new Integer(region));
        return r == null ? new Rectangle() : new Rectangle(r);
    }

    void setRectangle(int region, Rectangle r) {
        _regions.put(new Integer(region), new Rectangle(r));
    }

    /** How long the region's content is (height, or width for a flat region), in pixels. */
    public int getExtent(int region) {
        Integer e = (Integer) _extents.get(new Integer(region));
        return e == null ? 0 : e.intValue();
    }

    public void setExtent(int region, int extent) {
        _extents.put(new Integer(region), new Integer(extent));
    }

    /** How far the region's content is scrolled, in pixels. */
    public int getScroll(int region) {
        Integer s = (Integer) _scrolls.get(new Integer(region));
        return s == null ? 0 : s.intValue();
    }

    public void setScroll(int region, int offset) {
        _scrolls.put(new Integer(region), new Integer(offset));
    }

    /** Makes the thought the active one, as a click would. */
    public void activate(Thought thought, int target) {
        _panel.clicked(thought, target);
    }

    public void repaint() {
        _panel.repaint();
    }
}
