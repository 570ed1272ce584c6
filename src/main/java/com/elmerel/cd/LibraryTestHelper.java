package com.elmerel.cd;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;

/**
 * Helper class for tests requiring library set up.
 *
 */

public class LibraryTestHelper {

    private Library _origLibrary;
    private Library _testLibrary;

    /**
     * Default constructor. No test library is installed by setUp.
     */

    public LibraryTestHelper() {

    }

    /**
     * Constructor that will set the test library.
     */

    public LibraryTestHelper(Library initialLibrary) {
        _testLibrary = initialLibrary;
    }

    /**
     * Saves whatever library is current before swapping, so tearDown can restore it. Without a
     * test library, the current one stays in place.
     */
    public void setUp() {
        // save orig library for restore
        _origLibrary = LibraryModel.instance().getLibrary();
        if (_testLibrary != null) {
            LibraryModel.instance().setLibrary(_testLibrary);
        }
    }

    /**
     * Call setUp first. Otherwise the saved library is null and the current library is set to
     * null.
     */
    public void tearDown() {
        LibraryModel.instance().setLibrary(_origLibrary);
    }
}
