/*
 * Sets up the analyzer used for article searches. It keeps the unstemmed-word setup from
 * BaseOecAnalyzer and passes four title and headword field names to setNoStopwordFields.
 */
package com.elmerel.search2.oec;

import java.util.HashSet;
import java.util.Set;

public class ArticleAnalyzer extends BaseOecAnalyzer {

    protected ArticleAnalyzer() {
        super();
        Set noStopwordFields = new HashSet();
        noStopwordFields.add("title");
        noStopwordFields.add("tvariant");
        noStopwordFields.add("headtitle");
        noStopwordFields.add("headwords");
        this.setNoStopwordFields(noStopwordFields);
    }

    /**
     * Builds the analyzer on the first call and returns that same object on every later call, so
     * all article factories share one analyzer.
     */
    public static ArticleAnalyzer instance() {
        if (_instance == null)
            _instance = new ArticleAnalyzer();
        return _instance;
    }

    private static ArticleAnalyzer _instance = null;

}
