/*
 * Plural stemming with one shared instance, handing BaseStemmingFunction a table of ending and
 * replacement pairs. By these pairs, "churches" becomes "church", "ponies" becomes "pony", "boxes"
 * becomes "box", and "cats" becomes "cat".
 */
package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.search2.lucene.core.analysis.BaseStemmingFunction;

public class PluralStemmingFunction extends BaseStemmingFunction {

    private PluralStemmingFunction() {
        super(new String[][] { { "ches", "ch" }, { "shes", "sh" }, { "sses", "ss" }, { "ies", "y" }, { "xes", "x" },
                { "ss", "ss" }, // keeps words ending in 'ss' from losing their final 's'
                { "s", "" } });
    }

    public static PluralStemmingFunction instance() {
        return _INSTANCE;
    }

    private static final PluralStemmingFunction _INSTANCE = new PluralStemmingFunction();
}
