package com.elmerel.cd.core.bookmarks;

/**
 * Helper class that is used in the actions to determine
 * whether a bookmark is marked for deletion.  Associates
 * a bookmark with an index in a list.
 *
 */

public class BookmarkIndexKey {

	private Bookmark _bookmark;
	/**
	 * Position in the list when the key was built. It is not updated when the list changes.
	 */
	private Integer _index;
	
	public BookmarkIndexKey(Bookmark bookmark, Integer index) {
		_bookmark = bookmark;
		_index = index;
	}
	
	public String getTitle() {
		return _bookmark.getTitle();
	}
	
	public String getUrl() {
		return _bookmark.getUrl();
	}
	
	public Integer getIndex() {
		return _index;
	}
}
