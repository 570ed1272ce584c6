package com.elmerel.search2.lucene.core.analysis;

/**
 * The string function that gives its argument back unchanged.
 */
public final class IdentityStringFunction implements UnaryStringFunction {

    private static final IdentityStringFunction _INSTANCE = new IdentityStringFunction();

    private IdentityStringFunction() {
    }

    public static IdentityStringFunction instance() {
        return _INSTANCE;
    }

    public String evaluate(String s) {
        return s;
    }
}
