/*
 * Sets up the analyzer for learning-materials searches. It keeps the base unstemmed-word setup and
 * passes the same eight field names as AssemblyAnalyzer to setNoStopwordFields.
 */
package com.elmerel.search2.oec;

import java.util.HashSet;
import java.util.Set;

public class LearningMaterialsAnalyzer extends BaseOecAnalyzer {

    protected LearningMaterialsAnalyzer() {
        super();
        Set noStopwordFields = new HashSet();
        noStopwordFields.add("title");
        noStopwordFields.add("accepted");
        noStopwordFields.add("synonymousXref");
        noStopwordFields.add("pointerXref");
        noStopwordFields.add("preferredAlt");
        noStopwordFields.add("standardAlt");
        noStopwordFields.add("flag");
        noStopwordFields.add("seeAlso");
        this.setNoStopwordFields(noStopwordFields);
    }

    /**
     * Creates the analyzer only on the first call. Every later call, including each new
     * LearningMaterialsSearchContentFactory, gets that same object back.
     */
    public static LearningMaterialsAnalyzer instance() {
        if (_instance == null)
        {
            _instance = new LearningMaterialsAnalyzer();
        }
        return _instance;
    }

    private static LearningMaterialsAnalyzer _instance = null;

}
