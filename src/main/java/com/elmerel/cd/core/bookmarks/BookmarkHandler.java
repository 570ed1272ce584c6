package com.elmerel.cd.core.bookmarks;

import com.elmerel.cd.model.Library;

import java.util.List;

/**
 * The BookmarkHandler is an interface for a manager class for bookmarks.
 * A bookmark manager should allow querying, setting, adding, and deleting bookmarks.
 * 
 * 
 */

public interface BookmarkHandler {
	/**
	 * Add a bookmark.
	 */
	public void addBookmark(String url, String title);
	
	/**
	 * Delete a specified bookmark.
	 */
	public void deleteBookmark(Bookmark bookmark);

	/**
	 * Delete a specified bookmark at a certain position in the list.
	 */
	public void deleteBookmark(Bookmark bookmark, int i);
	
	/**
	 * Get the list of all the bookmarks.
	 */
	public List getBookmarks();

	/**
	 * Set an object to be used in persisting the bookmarks, typically at the filesystem level.
	 */
	public void setBookmarkPersistor(BookmarkPersistor persistor);
	
	/**
	 * Loads the bookmarks from whatever method the underlying persitence
	 * layer uses, and notifies any "displays" that bookmarks have indeed been loaded.
	 */
	public void loadBookmarks();
	
	/**
	* Sets the current library
	* 
	* @param library
	*/
	public void setLibrary(Library library);	
}
