/*
 * Abstract base for JFCUnit GUI tests that prepares the application environment before each test.
 * setUp loads the native library on Windows, configures a CdTestHelper with the look and feel, the
 * EBI library and unthreaded execution, then sets the EBI theme. tearDown cleans up JFCUnit state
 * before tearing down the helper.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.CdTestHelper;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.cd.util.Platform;
import com.elmerel.cd.util.ThreadingUtil;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.TestHelper;

public abstract class BaseGuiTest extends JFCTestCase {
    protected JFCTestHelper _jfcHelper;
    private CdTestHelper _cdHelper;

    public BaseGuiTest(String test) {
        super(test);
    }

    public void setUp() throws Exception {
        if (Platform.instance().isWindows()) {
            // The native library is loaded only on Windows.
            System.loadLibrary("bcdutil");
        }

        _jfcHelper = new JFCTestHelper();

        _cdHelper = new CdTestHelper();
        _cdHelper.usePlaf();
        _cdHelper.useLibraries(Library.EBI);
        _cdHelper.useThreading(ThreadingUtil.UNTHREADED);
        _cdHelper.setUp();

        // start every test from the EBI theme
        BritannicaLookAndFeel.instance().setTheme("EBI");
    }

    public void tearDown() throws Exception {
        // JFCUnit cleanup for this test runs first, then the helper tears down the environment it
        // set up.
        TestHelper.cleanUp(this);
        _cdHelper.tearDown();
    }

    public JFCTestHelper getJFCHelper() {
        return _jfcHelper;
    }
}
