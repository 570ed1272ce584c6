/*
 * Adapts a NotesPersistor to NotesHandler, turning each SQLException into a printed stack trace
 * and a fallback value. The fallbacks are -1 from saveNote, an empty list from the list queries,
 * null from getNote, and nothing from deleteNote. A failed list query therefore looks the same to
 * callers as one that found nothing.
 */
package com.elmerel.cd.core.notes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotesHandlerImpl implements NotesHandler {
	
	private NotesHandlerImpl() {
		_persistor = new NotesPersistor();
	}
	
	/**
	 * Creates the shared instance on the first call and returns it afterwards; the private
	 * constructor makes this the only way to get one.
	 */
	public static NotesHandler instance() {
		if (_notesHandler == null) {
			_notesHandler = new NotesHandlerImpl();
		}
		return _notesHandler;
	}	
	
	public int saveNote(Note noteBean) {
		int noteId = -1;
		try {
			noteId = _persistor.saveNote(noteBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return noteId;
	}
	
	public void deleteNote(int noteId) {
		try {
			_persistor.deleteNote(noteId);
		} catch (SQLException e) {			
			e.printStackTrace();
		}
	}
		
	public List getNotesForLibrary(String library) {
		List notesList = new ArrayList();
		try {
			notesList = _persistor.getNotesForLibrary(library);
		} catch (SQLException e) {			
			e.printStackTrace();
		}
		return notesList;
	}
	

	public List getAllNotes() {
		List notesList = new ArrayList();
		try {
			notesList = _persistor.getAllNotes();
		} catch (SQLException e) {			
			e.printStackTrace();
		}
		return notesList;
	}
	
	public List getNotesForArticleId(int articleId) {
		List notesList = new ArrayList();
		try {
			notesList = _persistor.getNotesForArticle(articleId);
		} catch (SQLException e) {			
			e.printStackTrace();
		}
		return notesList;
	}
	
	public String getNote(int noteId) {
		try {
			return _persistor.getNote(noteId);
		} catch (SQLException e) {			
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	private static NotesHandler _notesHandler = null;
	private NotesPersistor _persistor = null;
}
