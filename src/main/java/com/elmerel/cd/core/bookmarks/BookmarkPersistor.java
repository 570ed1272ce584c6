package com.elmerel.cd.core.bookmarks;

import java.util.List;

/**
 * The BookmarkPersistor interface is used by an implementation
 * of BookmarkHandler to save bookmarks to disk or serialize them into some other
 * persistence medium.
 * 
 * 
 */

public interface BookmarkPersistor {
	/**
	 * Persist the list of bookmarks into the specified filename.  The filename
	 * extension should dictate the format of the saved file, i.e. xml, csv, etc.
	 * 
	 * @param bookmarks
	 * @param filename
	 */
	public void persist(List bookmarks, String filename);

	/**
	 * Load a list of bookmarks from the specified filename.  The filename
	 * extension should dictate the format of the saved file, i.e. xml, csv, etc.
	 * 
	 * @param filename
	 * @return A list of bookmarks
	 */
	public List load(String filename);	
}
