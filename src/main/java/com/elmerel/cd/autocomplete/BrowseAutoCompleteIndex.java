package com.elmerel.cd.autocomplete;

/**
 * The alphabetical (A-Z) list of a library's titles, read by position.
 */
public interface BrowseAutoCompleteIndex {

    /**
     * @return the position of the first title at or after the stem, or -1 past the end.
     */
    int getIndexOf(String stem) throws AutoCompleteException;

    /**
     * @return the entry at a position from 0 to getSize() - 1.
     */
    AlphaBrowseNode getNodeAt(int index) throws AutoCompleteException;

    /**
     * @return the number of entries.
     */
    int getSize() throws AutoCompleteException;
}
