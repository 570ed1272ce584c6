/*
 * Each test gets its own copy of the settings, the main-frame scripts, a Broadcaster savepoint,
 * the saved look and feel and a recorder in place of the browser launch command; tearDown undoes
 * each. The test runs AppMain.start(true) on a thread of its own, so that the test thread can find
 * and click the billboard while start has not returned. It reads the URL the recorder got, then
 * waits for start to end and checks the settings and windows it left.
 */
package com.elmerel.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.BrowserLaunchRecorder;
import com.elmerel.SwingTestSupport;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.RegistrationBillboardDialog;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.awt.Window;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The desktop-window program's first start (AppMain.start with the registration prompt, as its main
 * runs it, in test mode): the registration billboard, whose by-mail button opens the local form page.
 */
public class DesktopRegistrationBillboardTest {

    private static final String SETTINGS = "desktop-billboard-test-environment.properties";

    private MessageBroadcasterSavepoint _savepoint;
    private LookAndFeel _lookAndFeel;
    private BrowserLaunchRecorder _browser;

    @Before
    public void setUp() throws Exception {
        // its own copy of the settings: a first start, which registering writes to
        DesktopTestSupport.ownSettings(SETTINGS);
        System.setProperty("test", "");
        DesktopTestSupport.useMainFrameScripts();
        _savepoint = Broadcaster.get().getSavepoint();
        _lookAndFeel = UIManager.getLookAndFeel();
        // Made before the start, so the launch property already names the recording script when
        // the button is clicked.
        _browser = new BrowserLaunchRecorder();
    }

    @After
    public void tearDown() throws Exception {
        DesktopTestSupport.stopProgram(_savepoint);
        // Cleared after the program's windows are gone, so nothing launches through the real
        // command in between.
        _browser.stop();
        UIManager.setLookAndFeel(_lookAndFeel);
        DesktopTestSupport.clearSettings();
    }

    @Test
    public void theFirstStartsBillboardRegistersByMail() throws Exception {
        // The fresh copy of the settings must start with no registration attempt; the value is
        // compared as a string.
        assertEquals("false", CdConfigurator.getInstance().getHasAttemptedRegistration());
        // One-element array that carries an exception out of the start thread to the test thread.
        final Exception[] failure = new Exception[1];
        Thread start = new Thread(new Runnable() {
            public void run() {
                try {
                    AppMain.instance().start(true);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        start.start();
        final Window billboard = SwingTestSupport.waitForWindow(RegistrationBillboardDialog.class);
        SwingTestSupport.click(SwingTestSupport.button(billboard, "Register by Mail!"));
        // nextUrl waits up to 20 seconds for the first line the script recorded.
        assertEquals(CdConfigurator.getInstance().getRegistrationByMailLocalURL(), _browser.nextUrl());
        // Waits up to 60 seconds; the next line fails if start is still running then.
        start.join(60000);
        assertFalse(start.isAlive());
        // Rethrown only after the thread has ended, so the exception it stored is final.
        if (failure[0] != null) {
            throw failure[0];
        }
        // Written into the test's own copy of the settings, which clearSettings later stops using.
        assertEquals("true", CdConfigurator.getInstance().getHasAttemptedRegistration());
        assertFalse(billboard.isShowing());
        assertTrue(AppMain.instance().isStarted());
        assertTrue(AppMain.instance().getMainFrame().isShowing());
    }
}
