package com.elmerel.cd.htmllayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of style settings (key to value) of the HTML layout, e.g. "fontSize", "color",
 * "margin-left", "valign", "href". A template may hold only the settings an element changes;
 * {@link #newWithDefaultsFrom} lays it over a complete one. The keys and their defaults are in
 * {@link LayoutStyle#DEFAULT_STYLE_TEMPLATE}; {@link LayoutStyle} reads them.
 */
public class StyleTemplate {
    private final Map _values;

    public StyleTemplate() {
        _values = new HashMap();
    }

    public StyleTemplate(String key, Object value) {
        this();
        put(key, value);
    }

    public StyleTemplate(String key, int value) {
        this(key, new Integer(value));
    }

    /** A copy of the given template. */
    public StyleTemplate(StyleTemplate other) {
        _values = new HashMap(other._values);
    }

    /** A null value is kept and hides the value of the same key in the defaults. */
    public void put(String key, Object value) {
        _values.put(key, value);
    }

    public void put(String key, int value) {
        put(key, new Integer(value));
    }

    public Object get(String key) {
        return _values.get(key);
    }

    public boolean containsKey(String key) {
        return _values.containsKey(key);
    }

    /** The value as an int, or defaultValue when it is missing or not a number. */
    public int getInt(String key, int defaultValue) {
        Object value = _values.get(key);
        return (value instanceof Number) ? ((Number) value).intValue() : defaultValue;
    }

    /** Whether this template names a mouse cursor (key "cursorType"). */
    public boolean hasSpecificCursor() {
        return _values.get("cursorType") != null;
    }

    /**
     * A new template holding the settings of this one over those of defaults. The font style
     * bits of both are joined, so bold inside italic is bold italic. Neither template changes.
     */
    public StyleTemplate newWithDefaultsFrom(StyleTemplate defaults) {
        StyleTemplate result = new StyleTemplate(defaults);
        result._values.putAll(_values);
        Object own = _values.get("fontStyle");
        Object inherited = defaults._values.get("fontStyle");
        if (own instanceof Number && inherited instanceof Number) {
            result.put("fontStyle", ((Number) own).intValue() | ((Number) inherited).intValue());
        }
        return result;
    }

    public String toString() {
        return "StyleTemplate" + _values;
    }
}
