/*
 * Holds one note's data: its text, the id of the article it belongs to, an xpath string locating
 * where it is anchored, its own id, a library name and the article title. Both ids start at -1
 * when the no-argument constructor is used, and callers pass -1 for an id that is not yet known.
 * Equality and hashing cover all six fields, so two notes are equal only when every field matches.
 */
package com.elmerel.cd.core.notes;

public class Note {

	public Note() {
		
	}
	public Note(int articleId,
			String note,
			String xpathStr,
			int noteId,
			String library,
			String articleTitle) {
		setArticleId(articleId);
		setNote(note);
		setXPathStr(xpathStr);
		setNoteId(noteId);
		setLibrary(library);
		setArticleTitle(articleTitle);
	}


	public String getNote() {
		return _note;
	}


	public void setNote(String note) {
		_note = note;
	}

	public String getXPathStr() {
		return _xpathStr;
	}
	
	public void setXPathStr(String xpathStr) {
		_xpathStr = xpathStr;
	}

	public int getArticleId() {
		return _articleId;
	}
	
	public void setArticleId(int articleId) {
		_articleId = articleId;
	}

	public int getNoteId() {
		return _noteId;
	}
	
	public void setNoteId(int noteId) {
		_noteId = noteId;
	}
	
	public String getLibrary() {
		return _library;
	}
	
	public void setLibrary(String library) {
		_library = library;
	}
	
	public String getArticleTitle() {
		return _articleTitle;
	}
	
	public void setArticleTitle(String articleTitle) {
		_articleTitle = articleTitle;
	}
	
	/**
	 * Compares every field, with strings going through same so that two nulls count as a match; a
	 * null or non-Note argument gives false.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Note)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		Note that = (Note)obj;
		return (same(getNote(), that.getNote()) &&
			(getArticleId() == that.getArticleId()) &&
			(getNoteId() == that.getNoteId()) &&
			same(getXPathStr(), that.getXPathStr()) &&
			same(getLibrary(), that.getLibrary()) &&
			same(getArticleTitle(), that.getArticleTitle())
		);		
	}
	
	private static boolean same(Object a, Object b) {
		return (a == null ? b == null : a.equals(b));
	}
	
	/**
	 * Starts from the article id and multiplies in each string's hash, or a fixed factor when it
	 * is null, and then the note id unless it is -1. For article id 2, all strings null and note
	 * id -1, this gives 2*19*37*42*65 = 3838380. Equal notes give equal products, which keeps it
	 * in line with equals.
	 */
	public int hashCode() {
		int result = getArticleId();
		result = (getNote()==null ? result * 19 : result * getNote().hashCode());
		result = (getXPathStr()==null ? result * 37 : result * getXPathStr().hashCode());
		result = (getLibrary()==null ? result * 42 : result * getLibrary().hashCode());
		result = (getNoteId()==-1 ? result : result * getNoteId());
		result = (getArticleTitle()==null ? result * 65 : result * getArticleTitle().hashCode());
		return result;
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[Note:\n");
		buff.append("note:");
		buff.append(getNote());
		buff.append("\n");
		buff.append("ArticleId:");
		buff.append(getArticleId());
		buff.append("\n");
		buff.append("]");
		
		buff.append("NoteId:");
		buff.append(getNoteId());
		buff.append("\n");
		buff.append("]");
		buff.append("Library:");
		buff.append(getLibrary());
		buff.append("\n");
		buff.append("]");
		buff.append("Article Title:");
		buff.append(getArticleTitle());
		buff.append("\n");
		buff.append("]");		
		
		return buff.toString();
	}
	
	private String _note;
	private int _articleId = -1;
	private String _xpathStr;
	private int _noteId = -1;
	private String _library;
	private String _articleTitle;
}
