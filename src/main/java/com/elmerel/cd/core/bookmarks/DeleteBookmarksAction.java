/*
 * Removes from the dialog's list each bookmark whose position is in the delete list, then
 * broadcasts BookmarksDeletedMessage so the handler persists the change.
 */
package com.elmerel.cd.core.bookmarks;

import com.elmerel.cd.message.BookmarksDeletedMessage;
import com.elmerel.message.Broadcaster;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Removes all bookmarks marked for deletion and
 * announces that bookmarks have been deleted.
 * 
 *
 */

public class DeleteBookmarksAction extends AbstractAction  {
	private ManageBookmarksComponent _component;
	
	public DeleteBookmarksAction(ManageBookmarksComponent component, String string) {
		super(string);
		_component = component;
	}
	
	/**
	 * Delete the selected bookmarks.
	 */
	
	public void actionPerformed(ActionEvent e) {
		List deleteKeys = _component.getDeleteList();
		List bookmarks = _component.getBookmarks().getBookmarkList();
		int i=0;
		
		// The counter i keeps original positions while the iterator removes: with marks {1, 3} on
		// five entries, the entries first at 1 and 3 go.
		for(Iterator iter = bookmarks.iterator(); iter.hasNext();) {
			iter.next();	
			if (deleteKeys.contains(new Integer(i))) {
				iter.remove();
			}
			i++;
		}

		Broadcaster.get().broadcastMessage(BookmarksDeletedMessage.INSTANCE);
	}
}
