/*
 * Builds one shared lookup from British to American spellings at class load, reading tab-separated
 * lines through Util.loadCollection, and answers evaluate by an exact map lookup.
 */
package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.search2.lucene.core.analysis.UnaryStringFunction;
import com.elmerel.search2.lucene.core.analysis.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a British spelling into the American one ("colour" gives "color"), by the word list
 * resource BritishToAmericanSpellingList.txt (lines "british&lt;TAB&gt;american"). Other words pass
 * unchanged.
 */
public final class BritishToAmericanSpellingFunction implements UnaryStringFunction {

    public static final String RESOURCE = "com.elmerel.search2.lucene.core.analysis.en.BritishToAmericanSpellingList.txt";

    private final Map _spellings = new HashMap();

    private BritishToAmericanSpellingFunction() {
        Collection lines = new ArrayList();
        try {
            // A missing or unreadable list is reported on standard error and leaves the map empty,
            // so evaluate then returns every word unchanged.
            Util.loadCollection(RESOURCE, lines);
        } catch (IOException e) {
            System.err.println("WARNING: Unable to load British to American spellings due to Exception: " + e.toString());
        }
        for (Iterator it = lines.iterator(); it.hasNext();) {
            String line = (String) it.next();
            int tab = line.indexOf('\t');
            // A tab index above 0 skips lines without a tab and lines starting with one; both
            // sides are trimmed, and a later line for the same British word replaces the earlier
            // one.
            if (tab > 0) {
                _spellings.put(line.substring(0, tab).trim(), line.substring(tab + 1).trim());
            }
        }
    }

    public static BritishToAmericanSpellingFunction instance() {
        return _INSTANCE;
    }

    public String evaluate(String s) {
        // The lookup is case-sensitive, so "Colour" maps only if the list holds it in that case.
        String american = (String) _spellings.get(s);
        return american == null ? s : american;
    }

    private static final BritishToAmericanSpellingFunction _INSTANCE = new BritishToAmericanSpellingFunction();
}
