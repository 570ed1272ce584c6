package com.elmerel.search2.lucene.core.analysis;

import org.apache.commons.collections.Predicate;

/**
 * Applies one of two string functions, chosen by a predicate on the string (cond ? a : b).
 */
public class TernaryStringFunction implements UnaryStringFunction {

    private final Predicate _condition;
    private final UnaryStringFunction _ifTrue;
    private final UnaryStringFunction _ifFalse;

    public TernaryStringFunction(Predicate condition, UnaryStringFunction ifTrue, UnaryStringFunction ifFalse) {
        _condition = condition;
        _ifTrue = ifTrue;
        _ifFalse = ifFalse;
    }

    public String evaluate(String s) {
        return _condition.evaluate(s) ? _ifTrue.evaluate(s) : _ifFalse.evaluate(s);
    }
}
