/*
 * Contract for saving, deleting and looking up notes by id, by article, by library, or all of
 * them.
 */
package com.elmerel.cd.core.notes;

import java.util.List;

public interface NotesHandler {
	public int saveNote(Note noteBean);
	public void deleteNote(int noteId);
	public String getNote(int noteId);
	public List getAllNotes();
	public List getNotesForArticleId(int articleId);
	public List getNotesForLibrary(String library);
}
