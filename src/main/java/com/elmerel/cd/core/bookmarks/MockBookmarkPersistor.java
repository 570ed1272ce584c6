/*
 * Keeps bookmarks in memory: persist holds a reference to the given list, and load returns the
 * most recently stored one, or an empty list before any persist, ignoring file names.
 */
package com.elmerel.cd.core.bookmarks;

import java.util.ArrayList;
import java.util.List;

public class MockBookmarkPersistor implements BookmarkPersistor {

    public MockBookmarkPersistor() {}

    public void persist(List bookmarks, String bookmarksFilename) {
        _bookmarks = bookmarks;
    }
    
    /**
     * @see BookmarkPersistor#load(String) 
     */
    public List load(String bookmarksFilename) {
        return _bookmarks;
    }
    
    private List _bookmarks = new ArrayList();
}
