package com.elmerel.search2.lucene.core.analysis;

/**
 * A function from one string to another, applied to the text of each token in analysis.
 */
public interface UnaryStringFunction {

    /**
     * @return the string made from <code>s</code>.
     */
    String evaluate(String s);
}
