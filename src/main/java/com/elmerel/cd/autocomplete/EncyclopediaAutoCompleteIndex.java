package com.elmerel.cd.autocomplete;

import java.util.List;

/**
 * Type-ahead of the search field: the titles that start with what has been typed so far.
 */
public interface EncyclopediaAutoCompleteIndex {

    /**
     * Looks up the titles for a query; getResults gives them afterwards.
     */
    void autoComplete(String query) throws AutoCompleteException;

    /**
     * @return the titles (Strings) found by the last autoComplete, in alphabetical order.
     */
    List getResults();

    /**
     * Forgets the last results.
     */
    void reset();
}
