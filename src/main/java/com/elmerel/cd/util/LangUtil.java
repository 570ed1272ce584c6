package com.elmerel.cd.util;

/**
 * Small null-safe helpers for strings, objects and system properties.
 */
public final class LangUtil {

    private LangUtil() {
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean nullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when the two differ by equals(); two nulls are equal, and null differs from any
     * object.
     */
    public static boolean isDifferent(Object a, Object b) {
        if (a == null) {
            return b != null;
        }
        return !a.equals(b);
    }

    /**
     * Sets a system property; a null value removes it.
     */
    public static void setSystemProperty(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }
}
