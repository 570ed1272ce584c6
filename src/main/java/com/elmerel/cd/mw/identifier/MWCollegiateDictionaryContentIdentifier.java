package com.elmerel.cd.mw.identifier;

import com.elmerel.cd.mw.Constants;

public class MWCollegiateDictionaryContentIdentifier extends BaseMwEntryContentIdentifier { 
    
    public MWCollegiateDictionaryContentIdentifier() {
        // -1 marks an unset entry id; the book is still set by the other constructor.
        this(-1, null);
    }//end
    
    public MWCollegiateDictionaryContentIdentifier(final int entryId, final String term) {
        super(entryId, Constants.BOOK_COLL_DICT, term);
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
            final MWCollegiateDictionaryContentIdentifier that
                    = (MWCollegiateDictionaryContentIdentifier) obj;
            // Only entry ids are compared, since the constructor fixes the book; the inherited
            // hashCode stays consistent with this while setBook is not called.
            equal = getEntryId() == that.getEntryId();
        }//end

        return equal;
    }//end equals
    
}//end class MWCollegiateDictionaryContentIdentifier
