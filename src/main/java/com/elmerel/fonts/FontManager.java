package com.elmerel.fonts;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out fonts by face, style and size, and keeps each one it has made so that every caller
 * asking for the same font shares one object. The face is a font name for the system: a family,
 * a font name or a logical name such as "Dialog".
 */
public final class FontManager {

    /**
     * Fonts already made, keyed by face, style and size.
     */
    private static final Map _fonts = new HashMap();

    private FontManager() {
    }

    /**
     * The font of the given face, style (Font.PLAIN, BOLD, ITALIC or BOLD|ITALIC) and point
     * size. A null face gives the "Dialog" logical font.
     */
    public static synchronized Font getFont(String face, int style, int size) {
        String name = face == null ? "Dialog" : face;
        String key = name + "|" + style + "|" + size;
        Font font = (Font) _fonts.get(key);
        if (font == null) {
            font = new Font(name, style, size);
            _fonts.put(key, font);
        }
        return font;
    }

    /**
     * The font with the same face as the given one, in the given style and size.
     */
    public static Font deriveFont(Font font, int style, int size) {
        return font.deriveFont(style, (float) size);
    }
}
