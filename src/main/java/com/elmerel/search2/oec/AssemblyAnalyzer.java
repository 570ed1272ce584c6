/*
 * Sets up the analyzer for assembly searches. It keeps the base unstemmed-word setup and passes
 * eight field names (title, accepted, two xref fields, two alt fields, flag and seeAlso) to
 * setNoStopwordFields.
 */
package com.elmerel.search2.oec;

import java.util.HashSet;
import java.util.Set;

public class AssemblyAnalyzer extends BaseOecAnalyzer {

    protected AssemblyAnalyzer() {
        super();
        Set noStopWordFields = new HashSet();
        noStopWordFields.add("title");
        noStopWordFields.add("accepted");
        noStopWordFields.add("synonymousXref");
        noStopWordFields.add("pointerXref");
        noStopWordFields.add("preferredAlt");
        noStopWordFields.add("standardAlt");
        noStopWordFields.add("flag");
        noStopWordFields.add("seeAlso");
        this.setNoStopwordFields(noStopWordFields);
    }

    /**
     * Creates the analyzer on first use and then returns the same instance, which
     * AssemblySearchContentFactory uses for every query.
     */
    public static AssemblyAnalyzer instance() {
        if (_instance == null)
            _instance = new AssemblyAnalyzer();
        return _instance;
    }

    private static AssemblyAnalyzer _instance = null;

}
