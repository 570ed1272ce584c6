/*
 * Saves and restores the bookmark list as a Java Beans XML file. persist encodes the whole list in
 * one writeObject call, and load decodes that single object back as a List. Failures never reach
 * the caller: thrown exceptions are logged, recoverable encoder and decoder problems go to
 * exceptionThrown, and load falls back to a new empty list.
 */
package com.elmerel.cd.core.bookmarks;

import java.beans.DefaultPersistenceDelegate;
import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public class XmlBookmarkPersistor implements BookmarkPersistor, ExceptionListener {

    public XmlBookmarkPersistor() {}

    /**
     * @see BookmarkPersistor#persist(List, String)  
     */
    public void persist(List bookmarks, String bookmarkFile) {
        try {
            File bookmarksFile = new File(bookmarkFile);
            // A null list is written as an empty list, so a later load yields an empty list rather
            // than null.
            if (bookmarks == null) {
                bookmarks = new ArrayList();
            }
            XMLEncoder e = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(bookmarksFile)));
            e.setExceptionListener(this);
            // Bookmark is written through its (url, title) constructor.
            e.setPersistenceDelegate( Bookmark.class,
                                        new DefaultPersistenceDelegate( new String[] { "url", "title" } ) );
            e.writeObject(bookmarks);
            e.close();
        }
        catch (Exception e) {
            LOG.error("unable to persist bookmarks", e);
        }
    }
    /**
     * @see BookmarkPersistor#load(String)  
     */
    public List load(String bookmarkFile) {
        try {
            File bookmarksFile = new File(bookmarkFile);
            // A missing file skips decoding and returns a fresh empty list; so does any exception,
            // including a stored object that is not a List.
            if ((bookmarksFile != null) && (bookmarksFile.exists())) {
                XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(bookmarksFile)));
                try {
                    decoder.setExceptionListener(this);
                    List bookmarks = (List)decoder.readObject();
                    return(bookmarks);
                }
                finally {
                    // Closing in finally releases the file even when readObject or the cast
                    // throws.
                    decoder.close();
                }
            }
        }
        catch (Exception e) {
            LOG.error("unable to load bookmarks", e);
        }
        return(new ArrayList());
    }

    /**
     * Called by the encoder or decoder for errors they recover from; the trace goes to standard
     * error and processing continues.
     */
    public void exceptionThrown(Exception e) {
        e.printStackTrace();
    }
    
    protected static Category LOG = Category.getInstance(XmlBookmarkPersistor.class);
    
}
