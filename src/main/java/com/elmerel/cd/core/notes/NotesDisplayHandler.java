/*
 * Connects notes held by the NotesHandler singleton to the page shown in a WebRenderer browser
 * canvas. Each note is drawn as HTML inserted just before an anchor element, with element ids
 * built from a prefix plus the note id, such as noteContainer, notePane and notesTextPrint. The
 * other methods find notes again through those ids, so the prefixes must match everywhere. Showing
 * and hiding only swap CSS class names, and several methods run page scripts such as openNote and
 * showNotes, which the loaded page has to define.
 */
package com.elmerel.cd.core.notes;

import com.elmerel.cd.core.util.DocumentUtil;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.dom.IDocument;
import com.webrenderer.dom.IElement;
import com.webrenderer.dom.IRange;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

public class NotesDisplayHandler {		
				
	public NotesDisplayHandler() {
		
	}
	
	/**
	 * Reads the note's text back from its notesTextPrint element and strips anything shaped like a
	 * tag, so "<b>hi</b>" is stored as "hi". It then saves the text under the given note id, with
	 * article id -1, an empty xpath, and the page's library and title. If the element is missing,
	 * empty text is saved.
	 */
	public void saveNote(IMozillaBrowserCanvas canvas, int noteId) {
		
		IDocument doc = canvas.getDocument();
		IElement noteTextNode = doc.getElementById("notesTextPrint" + noteId);
		
		String noteText = "";
		if(noteTextNode != null) {
			noteText = noteTextNode.getInnerHTML();
		}
		
		//remove html tags from text for storage
		noteText = noteText.replaceAll("<[^>]+>", "");
		
		Note noteBean = new Note(-1, noteText, "", noteId, DocumentUtil.getLibraryNameFromUrl(canvas.getURL()), canvas.getTitle());
		noteId = _notesHandler.saveNote(noteBean);
	}
	
	/**
	 * Anchors a new note to the parent element of the selection's start, or to articleBody when
	 * nothing is selected or that parent's class contains "note". The anchor is turned into an
	 * xpath string and resolved again. The note is drawn only when no pane with the returned id is
	 * on the page yet.
	 */
	public void addNote(IMozillaBrowserCanvas canvas, int articleId) {
		
		IElement noteNode = null;
		
		//get the article, section or paragraph from which user selected note
		noteNode = canvas.getDocument().getElementById("articleBody");
		IElement selectionNode = null;
		
		if(canvas.getSelectedText() != null &&
			canvas.getSelectedText().length() > 0) {
			IRange selectionRange = canvas.getDocument().getSelectionAsRange();
			if(selectionRange != null) {
				IElement selectionStart = selectionRange.getStartContainer();
				if(selectionStart != null) {
					selectionNode = selectionStart.getParentElement();
				}	
			}
			//if selection is within an existing note, attach to main article body
			if(selectionNode != null && selectionNode.getClassName().indexOf("note") == -1) {
				noteNode = selectionNode;
			}
		}
		
		String xpathStr = DocumentUtil.getNodeAsXpathString(noteNode);
		
		//re-acquire the note node from the xpath string
		noteNode = DocumentUtil.getNodeDescribedByXpathString(canvas.getDocument(), xpathStr);
		// An anchor that resolves to articleBody is stored with a blank xpath, which showNotes
		// later reads as attached to the article body.
		if(noteNode.getId() != null &&
				noteNode.getId().equals("articleBody")) {
			xpathStr = "";
		}
		
		Note noteBean = new Note(articleId, "", xpathStr, -1, DocumentUtil.getLibraryOfUrl(canvas.getURL()), canvas.getTitle());
		int noteId = _notesHandler.saveNote(noteBean);
		
		// Prevents drawing the same note twice when the returned id already has a pane in the
		// page.
		if(canvas.getDocument().getElementById("notePane" + noteId) == null) {
			insertNoteIntoArticle(noteNode, noteId, null, canvas);
		
			// Notes on the article body are inserted before it, above the article text, so the
			// view is scrolled to the new container.
			if(noteNode.getId() != null &&
				noteNode.getId().equals("articleBody")) {
				canvas.executeScript("scrollToAnchor(\"noteContainer" + noteId + "\");");
			}
		}	
	}
	
	/**
	 * Notes not yet in the page are inserted with their stored text, which keeps their panes
	 * closed. Notes already present only have a hidden container switched back to noteContainer.
	 * Afterwards the Show menu item is disabled and Hide is enabled.
	 */
	public void showNotes(IMozillaBrowserCanvas canvas, int articleId) {		
		
		IDocument doc = canvas.getDocument();
		List notesList = _notesHandler.getNotesForArticleId(articleId);
		Iterator iter = notesList.iterator();
		while(iter.hasNext()) {		
			Note note = (Note)iter.next();
			int noteId = note.getNoteId();
			//see if already visible			
			IElement node = doc.getElementById("noteContainer" + noteId);
			if(node == null) {
				//notes attached to the article body have a blank xpath
				String xpathStr = note.getXPathStr();
				IElement noteNode = DocumentUtil.getNodeDescribedByXpathString(doc, xpathStr);
				// A null node is still passed on, and insertNoteIntoArticle then anchors the note
				// to articleBody.
				if(noteNode == null) {
					_LOG.error("Cannot find node for :" +  xpathStr);
				}
				insertNoteIntoArticle(noteNode, noteId, note.getNote(), canvas);
			} else {
				if(node.getAttribute("class",0).equals("noteContainerHidden")) {
					node.setAttribute("class", "noteContainer", 0);
				}	
			}
		}
	
		IElement showNotesItem = doc.getElementById("showNotesItem");
		if(showNotesItem != null) {
			showNotesItem.setAttribute("class", "disabledMenuItem", 0);
		}	
		IElement hideNotesItem = doc.getElementById("hideNotesItem");
		if(hideNotesItem != null) {
			hideNotesItem.setAttribute("class", "enabledMenuItem", 0);
		}
		
	}

	
	/**
	 * Reverses showNotes for every stored note of the article: visible containers get the hidden
	 * class. Any open pane is passed through saveNote before it is hidden, so its text is stored
	 * first. The menu item states are then swapped back.
	 */
	public void hideNotes(IMozillaBrowserCanvas canvas, int articleId) {
		IDocument doc = canvas.getDocument();
		List notesList = _notesHandler.getNotesForArticleId(articleId);
		Iterator iter = notesList.iterator();
		while(iter.hasNext()) {
			Note note = (Note)iter.next();
			int noteId = note.getNoteId();
			IElement containerNode = doc.getElementById("noteContainer" + noteId);
			IElement paneNode = doc.getElementById("notePane" + noteId);
			if(containerNode != null &&
					containerNode.getAttribute("class", 0).equals("noteContainer")) {		
				containerNode.setAttribute("class", "noteContainerHidden", 0);			
			}
			if(paneNode != null &&
					paneNode.getAttribute("class", 0).equals("notePane")) {
				//make sure most recent text has been saved					
				saveNote(canvas, noteId);	
				paneNode.setAttribute("class", "notePaneHidden", 0);
			}			
		}
		IElement showNotesItem = doc.getElementById("showNotesItem");
		if(showNotesItem != null) {
			showNotesItem.setAttribute("class", "enabledMenuItem", 0);
		}	
		IElement hideNotesItem = doc.getElementById("hideNotesItem");
		if(hideNotesItem != null) {
			hideNotesItem.setAttribute("class", "disabledMenuItem", 0);
		}
	}
	
	/**
	 * The list is rebuilt before the page's showNotes script runs.
	 */
	public void loadNotesViewer(IMozillaBrowserCanvas canvas, int articleId) {
		updateNotesViewer(canvas, articleId);
		canvas.executeScript("showNotes();");
	}
	
	/**
	 * Replaces the content of notesViewerList with one entry per stored note: a checkbox valued
	 * with the note id and a link labelled "New Note" when the text is blank. With no notes, a
	 * help message is shown and the delete button is hidden. The notesViewerList element has to be
	 * present in the page.
	 */
	public void updateNotesViewer(IMozillaBrowserCanvas canvas, int articleId) {
		IDocument doc = canvas.getDocument();
		IElement containerNode = doc.getElementById("notesViewerList");
		List notesList = _notesHandler.getNotesForArticleId(articleId);
		Iterator iter = notesList.iterator();
		StringBuffer noteHtml = new StringBuffer();
		int noteCount = 0;
		while(iter.hasNext()) {
			Note note = (Note)iter.next();
			String noteText = note.getNote();
			if(noteText.trim().equals("")) {
				noteText = "New Note";
			}
			noteHtml.append("<li><input type=\"checkbox\" value=\"");
			noteHtml.append(note.getNoteId());
			noteHtml.append("\" " + "onclick=\"clickNoteCheckbox(this);\"/>");
			noteHtml.append("<a href=\"javascript:openNoteFromViewer(");
			noteHtml.append(note.getNoteId());
			noteHtml.append(");\">");
			noteHtml.append("<span class=\"noteText\">");
			noteHtml.append(noteText);
			noteHtml.append("</span>");
			noteHtml.append("</a>");
			noteHtml.append("</li>");
			noteCount++;
		}
		
		if(noteCount == 0) {
			noteHtml.append("<li><span class=\"notesMessage\">There are currently no notes attached to this article.<br/><br/>To take a note, click the notes button in the tool bar below or right click your mouse after selecting text.</span></li>");
		}
		IElement deleteButton = doc.getElementById("notesViewerDeleteButton");
		if(deleteButton != null) {
			if(noteCount == 0) {
				deleteButton.setAttribute("style", "display: none;", 0);
			} else {
				deleteButton.setAttribute("style", "display: block;", 0);
			}
		}
		containerNode.putInnerHTML(noteHtml.toString());
	}
	
	/**
	 * Deletes the comma-separated ids in notesToDelete, so "3,7" deletes notes 3 and 7, then
	 * clears the field so a later call does not repeat them. A piece such as " 7" makes
	 * Integer.valueOf throw NumberFormatException before the field is cleared.
	 */
	public void deleteNotes(IMozillaBrowserCanvas canvas, int articleId) {
		IDocument doc = canvas.getDocument();
		IElement hiddenField = doc.getElementById("notesToDelete");
		if(hiddenField != null) {
			String notesToDelete = hiddenField.getValue();
			if(notesToDelete.trim().length() > 0) {
				String[] notes = notesToDelete.split(",");
				for(int i=0;i<notes.length;i++) {
					_notesHandler.deleteNote(Integer.valueOf(notes[i]));
				}
			}
			hiddenField.setValue("");
		}
	}
	
	/**
	 * Fills the notes element with one link per annotated article, labelled with the article title
	 * or "Untitled". A note starts a new entry only when its article id differs from the previous
	 * note's. As a result, each article appears once only when its notes arrive next to each
	 * other.
	 */
	public void manageNotes(IMozillaBrowserCanvas canvas, String library) {
		IDocument doc = canvas.getDocument();
		IElement notesContainer = doc.getElementById("notes");
		if(notesContainer != null) {
			List notesList = _notesHandler.getNotesForLibrary(library);
			Iterator iter = notesList.iterator();
			StringBuffer noteHtml = new StringBuffer();
			int noteCount = 0;
			int prevArticleId = -1;
			while(iter.hasNext()) {
				Note note = (Note)iter.next();
				if(note.getArticleId() != prevArticleId) {
					String noteText = note.getNote();
					if(noteText.trim().equals("")) {
						noteText = "Blank Note";
					}
					
					String articleTitle = note.getArticleTitle();
					if(articleTitle.trim().equals("")) {
						articleTitle = "Untitled";
					}
					
					String noteClass = "noteNode" + library;
					noteHtml.append("<li class=\"" + noteClass + "\">");
					noteHtml.append("<a id=\"notesLink");
					noteHtml.append(note.getNoteId());			
					noteHtml.append("\" href=\"annotate:openAnnotatedArticle?articleId=");
					noteHtml.append(note.getArticleId());
					noteHtml.append("\">");
					noteHtml.append(articleTitle);
					noteHtml.append("</a>");			
					noteHtml.append("</li>");
					noteCount++;
					prevArticleId = note.getArticleId();
				}
			}
			if(noteCount == 0) {
				noteHtml.append("<li class=\"noteNodeEmpty\">");
				noteHtml.append("No Annotated Articles");
				noteHtml.append("</li>");
			}
			System.out.println("Notes html : " + noteHtml.toString());
			notesContainer.putInnerHTML(noteHtml.toString());
		}
	}
	
	/**
	 * True when at least one stored note of the article has a container in the page whose class is
	 * noteContainer; absent or hidden containers do not count.
	 */
	public boolean getNotesVisible(IMozillaBrowserCanvas canvas, int articleId) {
		boolean visible = false;
		IDocument doc = canvas.getDocument();
		List notesList = _notesHandler.getNotesForArticleId(articleId);
		Iterator iter = notesList.iterator();
		while(iter.hasNext()) {		
			Note note = (Note)iter.next();
			int noteId = note.getNoteId();
			//see if already visible			
			IElement node = doc.getElementById("noteContainer" + noteId);
			if(node != null) {
				if(node.getAttribute("class",0).equals("noteContainer")) {
					visible = true;
				}	
			}
		}
		return visible;
	}
	
	/**
	 * Builds a container, with a button and print text, followed by an editing pane, with a close
	 * link to annotate:saveNote and a textarea. This HTML is inserted before the anchor, or before
	 * articleBody when the anchor is null. If the image file cannot become a URL, the exception is
	 * printed and nothing is inserted.
	 */
	private void insertNoteIntoArticle(IElement noteNode, int noteId, String noteText, IMozillaBrowserCanvas canvas) {
		try {
			String file = NOTE_IMG.toURL().toExternalForm();		
			if(noteNode == null) {
				noteNode = canvas.getDocument().getElementById("articleBody");
			}
			
			String noteTitleStr = "Edit Note";
			String notePaneClass = "notePane";
			String noteTextStr = "";
			String noteScriptStr = "openNote('" + noteId + "');";
			
			// A positive id with stored text, as showNotes passes, draws the pane hidden and
			// filled in and runs no script. A null text, as addNote passes, leaves the pane open
			// and empty and runs openNote.
			if(noteId > 0 && noteText != null) {
				noteTitleStr = "Edit Note";
				notePaneClass = "notePaneHidden";
				noteTextStr = noteText;
				noteScriptStr = "";
			}
			
			StringBuffer buf = new StringBuffer();
			buf.append("\t<div id=\"noteContainer");
			buf.append(noteId);
			buf.append("\" class=\"noteContainer\">\r\n");
			buf.append("\t\t<a id=\"noteButton");
			buf.append(noteId);
			buf.append("\" class=\"noteButton\" href=\"javascript:void(0);\" onclick=\"openNote('");
			buf.append(noteId);
			buf.append("');\" onmouseover=\"showNoteSummary('");
			buf.append(noteId);
			buf.append("');\" onmouseout=\"hideNoteSummary('");
			buf.append(noteId);
			buf.append("');\">"
							+ "   \t\t<img  src=\"");
			buf.append(file);
			buf.append("\" alt=\"Note\"/>");
			buf.append("</a>\r\n");
			buf.append("   \t<div id=\"notesTextPrint");
			buf.append(noteId);
			buf.append("\" class=\"notesTextPrint\">");
			buf.append(noteTextStr);
			buf.append("</div>\r\n");
			buf.append("   </div>\r\n");
			buf.append("   <div id=\"notePane");
			buf.append(noteId);
			buf.append("\" class=\"");
			buf.append(notePaneClass);
			buf.append("\">\r\n");
			buf.append("   \t<div class=\"noteTitleBar\">\r\n");
			buf.append("       \t<span class=\"noteTitleBarText\">");
			buf.append(noteTitleStr);
			buf.append("</span>\r\n");
			buf.append("           <div class=\"noteTitleBarButtons\">\r\n");
			buf.append("           \t<a id=\"noteCloseButton");
			buf.append(noteId);
			buf.append("\" class=\"notePaneCloseButton\" href=\"annotate:saveNote?noteId=");
			buf.append(noteId);
			buf.append("\" onclick=\"closeNote('");
			buf.append(noteId);
			buf.append("');\"><span class=\"label\">Close Note</span></a>\r\n");
			buf.append("           </div>\r\n");
			buf.append("       </div>\r\n");			
			buf.append("       <div class=\"noteClientArea\" id=\"noteClientArea");
			buf.append(noteId);
			buf.append("\">\r\n");
			buf.append("       \t<textarea class=\"notesText\" onchange=\"updateNoteText('" + noteId+ "');\" id=\"notesText" + noteId + "\">");
			buf.append(noteTextStr + "</textarea>\r\n");
			buf.append("       </div>\r\n");
			buf.append("  </div>\r\n   ");
								
			noteNode.insertAdjacentHTML("beforebegin", buf.toString());
			canvas.executeScript(noteScriptStr);
		} catch (MalformedURLException e) {			
			e.printStackTrace();
		}
	}
		
	private static final File NOTE_IMG = new File("html/img/bcd07_all_art_nv_icon.png");
	
	private static final Category _LOG = Category.getInstance(NotesDisplayHandler.class);
	private NotesHandler _notesHandler = NotesHandlerImpl.instance();
}
