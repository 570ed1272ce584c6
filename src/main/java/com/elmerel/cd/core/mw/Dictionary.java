/*
 * Looks up headword lists and entries in a named dictionary by prefix.
 */
package com.elmerel.cd.core.mw;

public interface Dictionary {

    public String getHeadwordList(String dictionary, String prefix);
    public String getEntries(String dictionary, String prefix);
}
