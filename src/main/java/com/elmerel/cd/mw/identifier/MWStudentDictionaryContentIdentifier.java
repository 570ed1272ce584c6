package com.elmerel.cd.mw.identifier;

import com.elmerel.cd.mw.Constants;

/**
 * Identifies MWStudentDictionary content.
 */
public class MWStudentDictionaryContentIdentifier extends BaseMwEntryContentIdentifier {
    
    public MWStudentDictionaryContentIdentifier() {
        // -1 marks an unset entry id; the book is still set by the other constructor.
        this(-1, null);
    }//end
    
    public MWStudentDictionaryContentIdentifier(final int entryId, final String term) {
        super(entryId, Constants.BOOK_STUD_DICT, term);
    }//end
    
    /**
     * Tests if provided object is same as the current object. Two identifiers
     * are equal iff they have the same entry id.
     * @param obj Object to test
     * @return <code>true</code>, if and only if both identifiers have same 
     *   entry id.
     */
    public boolean equals(final Object obj) {
        boolean equal = false;

        if ((obj != null) && obj.getClass() == getClass()) {
            final MWStudentDictionaryContentIdentifier that
                    = (MWStudentDictionaryContentIdentifier) obj;
            // Only entry ids are compared, since the constructor fixes the book; the inherited
            // hashCode, which mixes in the book, agrees while setBook is not called.
            equal = getEntryId() == that.getEntryId();
        }//end

        return equal;
    }//end equals
    
}//end class MWStudentDictionaryContentIdentifier
