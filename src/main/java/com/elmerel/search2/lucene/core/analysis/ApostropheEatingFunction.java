/*
 * A shared, stateless string function that deletes apostrophes, usable wherever a
 * UnaryStringFunction is taken, such as by a TextFilter over tokens.
 */
package com.elmerel.search2.lucene.core.analysis;

/**
 * Removes every apostrophe from a string ("o'neill" gives "oneill").
 */
public final class ApostropheEatingFunction implements UnaryStringFunction {

    private static final ApostropheEatingFunction _INSTANCE = new ApostropheEatingFunction();

    private ApostropheEatingFunction() {
    }

    public static ApostropheEatingFunction instance() {
        return _INSTANCE;
    }

    public String evaluate(String s) {
        // A string with no apostrophe comes back as the same object, so a caller comparing with
        // equals sees no change.
        if (s.indexOf('\'') < 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\'') {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
