/*
 * Keeps the current library's bookmarks in memory, loads and saves them through a pluggable
 * BookmarkPersistor under a per-library filename, writes each newly added bookmark to its own XML
 * file too, and runs the Manage Bookmarks window. Changes are announced with
 * BookmarksChangedMessage through the Broadcaster. setLibrary must come before loadBookmarks or
 * persistBookmarks, since the filename derives from the library id. The list handed to the dialog
 * is the same object as _bookmarks, so deletions made there change this handler's list directly.
 */
package com.elmerel.cd.core.bookmarks;

import com.elmerel.cd.core.util.TitleFormatter;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.BookmarksChangedMessage;
import com.elmerel.cd.message.BookmarksDeletedMessage;
import com.elmerel.cd.message.LibraryChanging;
import com.elmerel.cd.message.ManageBookmarksRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import org.apache.log4j.Category;

/**
 * An implementation of BookmarkHandler.
 * By default, bookmarks are stored in memory via an arraylist of Bookmark objects.
 * 
 * 
 */
public class BookmarkHandlerImpl implements
	  BookmarkHandler {

	protected static Category LOG = Category.getInstance(BookmarkHandlerImpl.class);
	
	/**
	 * Manage requests open the dialog. Deletions persist, broadcast and redraw it. A library
	 * change loads that library's bookmarks, into the dialog too while it is open.
	 */
	public BookmarkHandlerImpl() {
		Broadcaster.get().registerListener(ManageBookmarksRequest.INSTANCEOF,
			new MessageListener() {
				public void handleMessage(Message msg) {
					displayManageBookmarks();
				}
			});
	
		Broadcaster.get().registerListener(BookmarksDeletedMessage.INSTANCEOF,
			new MessageListener() {
				public void handleMessage(Message msg) {
					// DeleteBookmarksAction has already removed entries from the list shared
					// through the Bookmarks wrapper, so this saves the reduced list.
					persistBookmarks();
					broadcastChange();
					displayManageBookmarks();
				}
			});
	
		Broadcaster.get().registerListener(LibraryChanging.INSTANCEOF,
			new MessageListener() {
				public void handleMessage(Message msg) {
					// The library is set before loading because the load filename comes from its
					// id.
					setLibrary(((LibraryChanging)msg).getNewLibrary());
					loadBookmarks();
					// An open manage window shows the new library's list, which its deletions change.
					if (_frameOpen) {
						_component.setBookmarks(new Bookmarks(getBookmarks()));
						_frame.pack();
					}
				}
			});
	}
	
	/**
	 * By default, we keep bookmarks as Bookmark objects.
	 */
	private List _bookmarks = new ArrayList();
	
	/**
	 * loadBookmarks does nothing while this is null.
	 */
	private BookmarkPersistor _persistor;
	/**
	 * True from the window's first showing until its windowClosed event; decides whether
	 * displayManageBookmarks reuses or rebuilds the window.
	 */
	boolean _frameOpen;
	private Library _library;
	
	private static final String BOOKMARKS_FILENAME = "bookmarks.xml";
	
	private ManageBookmarksComponent _component = new ManageBookmarksComponent();
	private JFrame _frame = new JFrame("Manage Bookmarks");
	
	/**
	 * @see com.elmerel.cd.core.bookmarks.BookmarkHandler#addBookmark(String, String)
	 */
	public void addBookmark(String url, String title) {
		// The formatted title, not the caller's, is what gets stored, written and persisted.
		String formattedTitle = TitleFormatter.getFormattedTitle(title, 50);
		Bookmark bookmark = new Bookmark(url, formattedTitle);
		_bookmarks.add(bookmark);
		addBookmarkFile(bookmark);
		persistBookmarks();
		broadcastChange();
	}
	
	
	private void addBookmarkFile(Bookmark bookmark) {
		String title=bookmark.getTitle();
		String url = bookmark.getUrl();
		try {
			// Example: title "Cat & Dog" becomes "Cat  Dog", and a URL whose hashCode is -255
			// gives "ff", so the file is "Cat  Dog.ff.britannicabookmark"; the same title and URL
			// overwrite the same file.
			File file=new File("bookmarks/"+removeSpecialCharacters(title)+"."+getEncodedString(url)+".britannicabookmark");
			file.getParentFile().mkdir();
			FileWriter writer=new FileWriter(file);
			writer.write( "<?xml version=\"1.0\"?>\n");
			writer.write( "<bookmark>\n");
			writer.write( "<title>");
			writer.write(xmlEscape(bookmark.getTitle()));
			writer.write("</title>\n");
			writer.write( "<url>");
			writer.write(xmlEscape(url));
			writer.write( "</url>\n");
			writer.write( "</bookmark>");
			writer.close();
		} catch (IOException e) {	
			LOG.error("error: ", e);
		} catch (NoSuchAlgorithmException e) {
			LOG.error("error: ", e);
        }
		
	}

	protected static String xmlEscape(String s){
		// The ampersand is replaced first so entities added by later steps are not escaped again:
		// a<"b" becomes a&lt;&quot;b&quot;. Single quotes are left as they are.
		Matcher m = Pattern.compile("\\&").matcher(s);
		s=m.replaceAll("&amp;");
		m = Pattern.compile("\\<").matcher(s);
		s=m.replaceAll("&lt;");
		m = Pattern.compile(">").matcher(s);
		s=m.replaceAll("&gt;");
		m = Pattern.compile("\\\"").matcher(s);
		s=m.replaceAll("&quot;");
		return s;
	}
	
	private static String removeSpecialCharacters(String title) {
		// Drops everything but ASCII letters, digits and spaces; a title like "???" becomes empty.
		String pattern = "[^A-Za-z0-9 ]";
	    Pattern p = Pattern.compile(pattern);
	    Matcher m = p.matcher(title);
	    title = m.replaceAll("");
		return title;
	}


	public static String getEncodedString(String clearTextString) 
    throws NoSuchAlgorithmException 
 	{
		// Integer.MIN_VALUE stays negative when multiplied by -1, giving "80000000".
		int hashCode = clearTextString.hashCode();
		if(hashCode<0){
			hashCode = hashCode*-1;
		}
		return Integer.toHexString(hashCode);
    }  
	
	/**
	 * @see com.elmerel.cd.core.bookmarks.BookmarkHandler#deleteBookmark(Bookmark)
	 */
	public void deleteBookmark(Bookmark bookmark) {
		throw new UnsupportedOperationException("not currently implemented");
	}
	
	/**
	 * @see com.elmerel.cd.core.bookmarks.BookmarkHandler#deleteBookmark(Bookmark, int)
	 */
	public void deleteBookmark(Bookmark bookmark, int position) {
		throw new UnsupportedOperationException("not currently implemented");
	}

	/**
	 * @see com.elmerel.cd.core.bookmarks.BookmarkHandler#getBookmarks()
	 */
	public List getBookmarks() {
		// Returns the live list, not a copy.
		return _bookmarks;
	}
	
	/**
	 * @see com.elmerel.cd.core.bookmarks.BookmarkHandler#setBookmarkPersistor(BookmarkPersistor)
	 */
	public void setBookmarkPersistor(BookmarkPersistor persistor) {
		_persistor = persistor;
	}
	
	/**
	 * @see com.elmerel.cd.core.bookmarks.BookmarkHandler#loadBookmarks()
	 */
	public void loadBookmarks() {
		LOG.debug("loading bookmarks");

		String bookmarksFilename = getBookmarksFilename();
		
		if (_persistor != null) {
			// Replaces the list reference rather than its contents, so a Bookmarks wrapper built
			// earlier still holds the old list; the LibraryChanging listener gives the component a
			// new wrapper afterwards.
			List persistedBookmarks = _persistor.load(bookmarksFilename);
			
			if (LOG.isDebugEnabled()) {
				LOG.debug(persistedBookmarks);
			}
			
			_bookmarks = persistedBookmarks;
			broadcastChange();
		}
	}
	
	protected void persistBookmarks() {
		_persistor.persist(getBookmarks(), getBookmarksFilename());
	}	
	
	public void setLibrary(Library library)	 {
		
		_library = library;
		
	}
		
	public Library getLibrary() {
		return _library;
	}
	
	/**
	 * The filename for bookmarks is libraryid + "bookmarks.xml"
	 * 
	 * @return bookmarks filename
	 */
	private String getBookmarksFilename() {
		// For a library id "EB" this yields "EBbookmarks.xml".
		return getLibrary().getId().concat(BOOKMARKS_FILENAME);
	}
	
	private void broadcastChange() {
		LOG.debug("sending broadcast change");
		BookmarksChangedMessage message = new BookmarksChangedMessage(getBookmarks());
		Broadcaster.get().broadcastMessage(message);
	}
	
	private void displayManageBookmarks() {		
		Bookmarks bookmarks = new Bookmarks(getBookmarks());
		_component.setBookmarks(bookmarks);
		
		if (_frameOpen) {
			_frame.getContentPane().removeAll();
			_frame.getContentPane().add(_component);
			
			// Clears only the iconified bit: a state of ICONIFIED | MAXIMIZED_BOTH (1 | 6 = 7)
			// becomes 6, restoring the window maximized.
			if ((_frame.getExtendedState() & Frame.ICONIFIED) != 0) {
				_frame.setExtendedState(_frame.getExtendedState() & ~Frame.ICONIFIED);
			}
			
			_frame.pack();
			_frame.toFront();
			_frame.requestFocusInWindow();
		} else {	
			// Runs on the first request and after each close, building a new frame because
			// DISPOSE_ON_CLOSE disposed the previous one.
			_frame = new JFrame(LocaleModel.instance().
									getResourceBundle("ManageBookmarksDialog").
										getString("manageBookmarks.title"));
			_frame.setResizable(false);
			_frame.getContentPane().add(_component);			
			_frame.setIconImage(ResourceUtil.instance().getImageIconResource("Frame.icon_filename").getImage());
			_frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			_frame.addWindowListener(new WindowAdapter() {											
					public void windowClosed(WindowEvent e) {				
						_frameOpen = false;
					}
				});
	
			_frame.pack();	
			// Added before setVisible so componentShown applies the size limit on first display.
			_frame.addComponentListener(FRAME_RESIZER);
			GuiUtil.center(_frame);			
			_frame.setVisible(true);
			_frameOpen = true;
		}
	}
	
	
	
	/* Keeps the frame 300 pixels wide and at most 400 pixels high */
	private static final ManageBookmarksComponentSizer FRAME_RESIZER = new ManageBookmarksComponentSizer();
	/**
	 * Both handlers force width 300 and cap height at 400: a packed height of 250 gives 300x250,
	 * one of 520 gives 300x400.
	 */
	private static class ManageBookmarksComponentSizer extends ComponentAdapter {
		public void componentShown(ComponentEvent e) {
			JFrame tmp = (JFrame)e.getSource();
			if (tmp.getHeight() > 400)
				tmp.setSize(300,400);
			else {
				tmp.setSize(300,tmp.getHeight());
			}
			tmp.repaint();
		}
		public void componentResized(ComponentEvent e) {
			JFrame tmp = (JFrame)e.getSource();
			if (tmp.getHeight() > 400)
				tmp.setSize(300,400);
			else {
				tmp.setSize(300,tmp.getHeight());
			}
			tmp.repaint();
		}
	}
}
