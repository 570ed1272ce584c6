package com.elmerel.cd.mw;

public class Constants {
    /**
     * Paths keep the ${MWBOOKS} placeholder unexpanded.
     */
    public static final String BOOK_COLL_THES = "${MWBOOKS}/cthes/cthes";
    public static final String BOOK_STUD_THES = "${MWBOOKS}/sthes/sthes";
    public static final String BOOK_COLL_DICT = "${MWBOOKS}/c10/c10";
    public static final String BOOK_STUD_DICT = "${MWBOOKS}/sd4/sd4";
    
    /**
     * ALL_LIBRARIES is sorted by these values; keep that order when adding one.
     */
    public static final String LIBRARY_STUDENT_THESAURUS = "mwst";
    public static final String LIBRARY_COLLEGIATE_THESAURUS = "mwct";
    
    public static final String LIBRARY_STUDENT_DICTIONARY = "mwsd";
    public static final String LIBRARY_COLLEGIATE_DICTIONARY = "mwcd";
    
    /**
     * Alphabetical list of archive library names for Merriam-Webster.
     */
    private static final String[] ALL_LIBRARIES = {
        LIBRARY_COLLEGIATE_DICTIONARY,
        LIBRARY_COLLEGIATE_THESAURUS,
        LIBRARY_STUDENT_DICTIONARY,
        LIBRARY_STUDENT_THESAURUS
    };
    
    /**
     * Gets alphabetical list of archive library names for Merriam-Webster.
     * @return Alphabetical list of archive library names for Merriam-Webster.
     */
    public static String[] getAllLibraries() {
        // Returns the shared array, not a copy; callers must not modify it.
        return ALL_LIBRARIES;
    }
    
    
    
    private Constants() { }
}
