package com.elmerel.cd.core.notes;

import com.elmerel.cd.configurator.CdConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persists notes to and from the notes database.
 */
public class NotesPersistor {
    /**
     * On an empty table max() gives SQL NULL, which getNextNoteId reads as 0 through getInt, so
     * the first note id handed out is 1.
     */
    public static final String GET_MAX_NOTE_ID = "select max(NOTE_ID) from Notes";
    public static final String INSERT_NOTE =
            "insert into NOTES(NOTE_ID, ARTICLE_ID, XPATHSTR, NOTE, LIBRARY, ARTICLE_TITLE) values(?,?,?,?,?,?)";
    public static final String UPDATE_NOTE =
            "update NOTES set  NOTE = ? where NOTE_ID = ?";
    public static final String DELETE_NOTE =
            "delete from NOTES where NOTE_ID = ?";
    public static final String SELECT_NOTE_BY_ARTICLE_ID =
            "select * from NOTES where ARTICLE_ID = ?";
    public static final String SELECT_NOTE_BY_LIBRARY =
            "select * from NOTES where LIBRARY = ? ORDER BY ARTICLE_TITLE";
    public static final String SELECT_NOTE_BY_NOTE_ID =
            "select NOTE from NOTES where NOTE_ID = ?";
    public static final String SELECT_ALL_NOTES =
            "select * from NOTES";


    /** Creates a new NotesPersistor. */
    protected NotesPersistor() {
    }

    /**
     * Loads the Axion JDBC driver and opens a fresh connection to the configured notes database on
     * every call. Each operation below opens and closes its own connection. If the driver class or
     * the connection cannot be obtained, the error is only printed and null is returned.
     */
    private static Connection getConnection() {
        Connection conn = null;
        try {
            Class.forName("org.axiondb.jdbc.AxionDriver");
            conn = DriverManager.getConnection(CdConfigurator.getInstance().getNotesDbUrl());
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /** Opens a connection as getConnection does, reporting a missing connection as an SQLException. */
    private static Connection openConnection() throws SQLException {
        Connection conn = getConnection();
        if (conn == null) {
            throw new SQLException("No connection to the notes database");
        }
        return conn;
    }


    /**
     * Saves a note in the notes db.  If the note already exists, it
     * will be updated with the note text supplied; otherwise, it will
     * be written to the db.
     *
     * @param note the note to save
     * @return the note id
     * @throws SQLException if there is a db error
     */
    protected int saveNote(Note note) throws SQLException {
        // Any id of 0 or more is treated as an existing row, and only its text is rewritten. The
        // article id, xpath, library and title stay as stored. A new note carries -1 and gets its
        // id from getNextNoteId.
        if(note.getNoteId() > -1) {
            return updateNote(note.getNote(), note.getNoteId());
        }
        return addNote(note.getNote(), note.getXPathStr(), note.getArticleId(), note.getLibrary(), note.getArticleTitle());
    }

    /**
     * Adds a note to the notes db.
     *
     * @param xpathStr the node as xPath info
     * @param articleId the article id
     * @param library the library of the article
     * @return the id of the new note
     * @throws SQLException if there is a db error
     */
    private int addNote(String note, String xpathStr, int articleId, String library, String articleTitle) throws SQLException {
        Connection conn = openConnection();
        int noteId = -1;
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        try {
            // The id is read over a separate connection before the insert. It becomes both the key
            // of the new row and the return value.
            noteId = getNextNoteId();
            if (noteId < 0) {
                throw new SQLException("Could not obtain the next note id");
            }
            stmt = conn.prepareStatement(INSERT_NOTE);
            stmt.setInt(1, noteId);
            stmt.setInt(2, articleId);
            stmt.setString(3, xpathStr);
            stmt.setString(4, note);
            stmt.setString(5, library);
            stmt.setString(6, articleTitle);
            stmt.execute();
        }
        finally {
            // Each close sits in its own try, so a null reference or a failure in one still lets
            // the later ones run. rset is never assigned in this method.
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }
        return noteId;
    }


    /**
     * Deletes a note from the notes db.
     *
     * @param noteId the id of the note to delete
     * @throws SQLException if there is a db error
     */
    protected void deleteNote(int noteId) throws SQLException {
        Connection conn = openConnection();
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        try {
            // Deleting an id that has no row is not an error; the statement simply affects
            // nothing.
            stmt = conn.prepareStatement(DELETE_NOTE);
            stmt.setInt(1, noteId);
            stmt.execute();
        }
        finally {
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }
    }

    /**
     * Updates a note.
     *
     * @param note the new text of the note
     * @param noteId the id of the note to update
     * @return the note id
     * @throws SQLException if there is a db error
     */
    private int updateNote(String note, int noteId) throws SQLException {
        Connection conn = openConnection();
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        try {
            stmt = conn.prepareStatement(UPDATE_NOTE);
            stmt.setString(1, note);
            stmt.setInt(2, noteId);
            // An unknown noteId updates no row, and the id is still returned unchanged.
            stmt.execute();
        }
        finally {
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }
        return noteId;
    }


    /**
     * Returns a List of notes (Note objects) for a specific articleId.
     *
     * @param articleId article to return notes for
     * @return a List of Note objects for the given article id
     * @throws SQLException if there is a db error
     */
    protected List getNotesForArticle(int articleId) throws SQLException {
        Connection conn = openConnection();
        ArrayList list = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        try {
            stmt = conn.prepareStatement(SELECT_NOTE_BY_ARTICLE_ID);
            stmt.setInt(1, articleId);

            rset = stmt.executeQuery();
            int noteId = -1;
            String note = "";
            String xpathstr = "";
            String library = "";
            String articleTitle = "";
            // Yields an empty list when the article has no notes.
            while(rset.next()) {
                noteId = rset.getInt("NOTE_ID");
                xpathstr = rset.getString("XPATHSTR");
                note = rset.getString("NOTE");
                library = rset.getString("LIBRARY");
                articleTitle = rset.getString("ARTICLE_TITLE");
                // The article id comes from the parameter, not from the row; the WHERE clause
                // guarantees they match.
                Note note0 = new Note(articleId, note, xpathstr, noteId, library, articleTitle);
                list.add(note0);
            }
        }
        finally {
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }

        return list;
    }

    /**
     * Returns a List of notes (Note objects) for a specific library,
     * ordered by article title.
     *
     * @param library library to return notes for
     * @return a List of Note objects for the given library
     * @throws SQLException if there is a db error
     */
    protected List getNotesForLibrary(String library) throws SQLException {
        Connection conn = openConnection();
        ArrayList list = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        try {
            stmt = conn.prepareStatement(SELECT_NOTE_BY_LIBRARY);
            stmt.setString(1, library);
            rset = stmt.executeQuery();
            int articleId = -1;
            int noteId = -1;
            String note = "";
            String xpathstr = "";
            String articleTitle = "";
            while(rset.next()) {
                noteId = rset.getInt("NOTE_ID");
                articleId = rset.getInt("ARTICLE_ID");
                xpathstr = rset.getString("XPATHSTR");
                note = rset.getString("NOTE");
                articleTitle = rset.getString("ARTICLE_TITLE");

                 // The library comes from the parameter, as the WHERE clause guarantees it matches
                 // the row.
                 Note note0 = new Note(articleId, note, xpathstr, noteId, library, articleTitle);
                 list.add(note0);
            }
        }
        finally {
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }
        return list;
    }

    /**
     * Returns a List of all notes (Note objects) from the DB.
     *
     * @return a List of all Note objects
     * @throws SQLException if there is a db error
     */
    protected List getAllNotes() throws SQLException {
        Connection conn = openConnection();
        ArrayList list = new ArrayList();
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        try {
            stmt = conn.prepareStatement(SELECT_ALL_NOTES);

            rset = stmt.executeQuery();
            int noteId = -1;
            String note = "";
            String xpathstr = "";
            int articleId = -1;
            String library = "";
            String articleTitle = "";
            while(rset.next()) {
                noteId = rset.getInt("NOTE_ID");
                xpathstr = rset.getString("XPATHSTR");
                note = rset.getString("NOTE");
                articleId = rset.getInt("ARTICLE_ID");
                library = rset.getString("LIBRARY");
                articleTitle = rset.getString("ARTICLE_TITLE");
                Note note0 = new Note(articleId, note, xpathstr, noteId, library, articleTitle);
                list.add(note0);
            }
        }
        finally {
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }
        return list;
    }

    /**
     * Returns the text of the note specified by the note id.
     *
     * @param noteId to retrieve
     * @return note text
     * @throws SQLException if there is a db error
     */
    protected String getNote(int noteId) throws SQLException {
        Connection conn = openConnection();
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        String note = "";
        try {
            stmt = conn.prepareStatement(SELECT_NOTE_BY_NOTE_ID);
            stmt.setInt(1, noteId);
            rset = stmt.executeQuery();
            // If no row matches, the result stays the empty string; a NULL NOTE column yields
            // null.
            while(rset.next()) {
                note = rset.getString("NOTE");
            }
        }
        finally {
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }
        return note;
    }

    /**
     * Returns the next noteId, one above the current maximum.
     *
     * @return the next note id.
     */
    private int getNextNoteId() {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset  = null;
        int noteId = -1;
        try {
            conn = openConnection();
            stmt = conn.prepareStatement(GET_MAX_NOTE_ID);
            rset = stmt.executeQuery();
            if(rset.next()) {
                noteId = rset.getInt(1);
            }
        }
        catch (SQLException ex) {
            //Print stack trace and report the failure with -1.
            ex.printStackTrace();
            return -1;
        }
        finally {
            try {rset.close();} catch (Exception ex) {}
            try {stmt.close();} catch (Exception ex) {}
            try {conn.close();} catch (Exception ex) {}
        }
        return noteId +1;
    }
}
