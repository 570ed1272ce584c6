package com.elmerel.cd;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.plaf.PlafTestHelper;
import com.elmerel.cd.util.ThreadingTestHelper;
import com.elmerel.cd.util.ThreadingUtil;

/**
 * Helper for GUI tests: each use method picks a part of the program's set-up (look and feel,
 * library, threading); setUp sets the chosen parts and tearDown restores them in reverse order.
 */
public class CdTestHelper {

    private ThreadingTestHelper _threadingHelper;
    private LibraryTestHelper _libraryHelper;
    private PlafTestHelper _plafHelper;

    /**
     * Installs the application's look and feel in setUp.
     */
    public void usePlaf() {
        _plafHelper = new PlafTestHelper();
    }

    /**
     * Loads the library properties and makes the given library the current one in setUp.
     */
    public void useLibraries(Library initialLibrary) {
        _libraryHelper = new LibraryTestHelper(initialLibrary);
    }

    /**
     * Sets the threading type in setUp.
     */
    public void useThreading(ThreadingUtil.Type type) {
        _threadingHelper = new ThreadingTestHelper(type);
    }

    public void setUp() throws Exception {
        if (_threadingHelper != null) {
            _threadingHelper.setUp();
        }
        if (_libraryHelper != null) {
            _libraryHelper.setUp();
        }
        // Like the programs, the look and feel is installed after the library is set.
        if (_plafHelper != null) {
            _plafHelper.setUp();
        }
    }

    public void tearDown() throws Exception {
        if (_plafHelper != null) {
            _plafHelper.tearDown();
        }
        if (_libraryHelper != null) {
            _libraryHelper.tearDown();
        }
        if (_threadingHelper != null) {
            _threadingHelper.tearDown();
        }
    }
}
