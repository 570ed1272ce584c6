/*
 * Sets up the analyzer for quotation searches. It keeps the base unstemmed-word setup and passes
 * the quote, author, title and subject field names to setNoStopwordFields.
 */
package com.elmerel.search2.oec;

import java.util.HashSet;
import java.util.Set;

public class QuoteAnalyzer extends BaseOecAnalyzer {

    protected QuoteAnalyzer() {
        super();
        Set noStopwordFields = new HashSet();
        noStopwordFields.add("quote");
        noStopwordFields.add("author");
        noStopwordFields.add("title");
        noStopwordFields.add("subject");
        this.setNoStopwordFields(noStopwordFields);
    }

    /**
     * Creates the analyzer on first use and returns the same object afterwards, so
     * QuoteSearchContentFactory always gets this one instance.
     */
    public static QuoteAnalyzer instance() {
        if (_instance == null)
            _instance = new QuoteAnalyzer();
        return _instance;
    }

    private static QuoteAnalyzer _instance = null;

}
