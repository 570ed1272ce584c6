package com.elmerel.cd.core.bookmarks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

/**
 * An abstract action that marks or unmarks a bookmark for deletion.
 * The bookmark to be marked/unmarked is passed in the constructor.
 * Its list index is added to or removed from the component's
 * list of bookmarks to be deleted.
 *
 *
 */

public class BookmarkCheckAction extends AbstractAction {
	private BookmarkIndexKey _bookmark;
	private ManageBookmarksComponent _component;
	
	public BookmarkCheckAction(ManageBookmarksComponent component, BookmarkIndexKey bookmark) {
		super(bookmark.getTitle());
		_component = component;
		_bookmark = bookmark;
	}
		
	/**
	 * Checking adds the index to the delete list and unchecking removes it. getIndex returns an
	 * Integer, so remove drops that value, not a position.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean selected = ((JCheckBox)e.getSource()).isSelected();
		if (selected) {
			_component.getDeleteList().add(_bookmark.getIndex());
		} else {
			_component.getDeleteList().remove(_bookmark.getIndex());
		}
	}

}
