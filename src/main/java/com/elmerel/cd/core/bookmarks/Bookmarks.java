package com.elmerel.cd.core.bookmarks;

import java.util.List;

/**
 * The Bookmarks object is a wrapper for the list of bookmarks
 * that is shown and modified by the manage bookmarks view.
 * 
 */

public class Bookmarks {
	
	private List _bookmarks;

	public Bookmarks(List bookmarks) {
		_bookmarks = bookmarks;
	}
	
	public List getBookmarkList() {
		return _bookmarks;
	}
	
	/**
	 * Delete the bookmark at the given index. For use by the view.
	 */
	public void deleteBookmark(Integer key) {
		// intValue() selects remove(int), which removes by position. The Integer itself would
		// remove by value.
		_bookmarks.remove(key.intValue());
	}
}
