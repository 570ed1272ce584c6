package com.elmerel.cd.mw.identifier;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

/**
 * Identifies a MW entry content.
 *
 */
public class BaseMwEntryContentIdentifier extends BaseContentIdentifier 
        implements ContentIdentifier {

    private int _entryId; //identifier
    private String _term;
    private String _book;
    
    /** Creates a new instance of BaseMwEntryContentIdentifier */
    public BaseMwEntryContentIdentifier() {
        // -1 and null mark an identifier whose fields are not yet set.
        _entryId = -1;
        _book = null;
        _term = null;
    }
    
    /** Creates a new instance of BaseMwEntryContentIdentifier */
    public BaseMwEntryContentIdentifier(final int entryId
                                        , final String book
                                        , final String term) {
        setEntryId(entryId);
        setBook(book);
        setTerm(term);
    }
    
    public String getTerm() { return _term; }
    
    public void setTerm(final String term) { _term = term; }

    /**
     * Gets identifier for MW entry.
     * @return Identifier
     */
    public int getEntryId() { return _entryId; }

    /**
     * Gets the full path to the book holding MW entries.
     * @return Book path.
     */
    public String getBook() { return _book; }

    /**
     * Sets the entry id.
     * @param id Entry id.
     */
    public void setEntryId(final int id) {
        _entryId = id;
    }

    /**
     * Sets the book name.
     * @param book Book name.
     */
    public void setBook(final String book) {
        _book = book;
    }

    /**
     * Tests if provided object is same as the current object. Two identifiers
     * are equal iff they have the same entry id and same book name.
     * @param obj Object to test
     * @return <code>true</code>, if and only if both identifiers have same 
     *   entry id and book name.
     */
    public boolean equals(final Object obj) {
        boolean equal = false;

        // Passes only when obj is of exactly this object's class.
        if ((obj != null) && obj.getClass() == getClass()) {
            final BaseMwEntryContentIdentifier that
                    = (BaseMwEntryContentIdentifier) obj;
            // Books are compared by value; two null books count as equal.
            equal = getEntryId() == that.getEntryId()
                    && (getBook() == null
                        ? that.getBook() == null
                        : getBook().equals(that.getBook()));
        }//end

        return equal;
    }//end equals

    public int hashCode() {
        // Seeding with the class name gives different classes different hashes for the same id and
        // book.
        int code = getClass().getName().hashCode();

        code ^= getEntryId();
        // A null book leaves the hash unchanged, matching equals, which treats two null books as
        // equal.
        if (null != getBook()) {
            code ^= getBook().hashCode();
        }

        return code;
    }//end hashCode

}//end class BaseMwEntryContentIdentifier
