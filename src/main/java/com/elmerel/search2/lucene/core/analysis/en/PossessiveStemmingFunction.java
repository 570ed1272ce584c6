package com.elmerel.search2.lucene.core.analysis.en;

import com.elmerel.search2.lucene.core.analysis.BaseStemmingFunction;

/**
 * Strips the English possessive ending: "lincoln's" gives "lincoln", "the states'" gives "states".
 */
public class PossessiveStemmingFunction extends BaseStemmingFunction {

    private PossessiveStemmingFunction() {
        super(new String[][] { { "'s", "" }, { "'", "" } });
    }

    public static PossessiveStemmingFunction instance() {
        return _INSTANCE;
    }

    private static final PossessiveStemmingFunction _INSTANCE = new PossessiveStemmingFunction();
}
