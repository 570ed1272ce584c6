/*
 * Opens a BritannicaDesktopPane in a frame for each test and asks it to render a link built from a
 * content identifier. It then waits until an internal frame of the expected type is visible. shows
 * reads a frame's rendered text on the Swing thread. The media test then clicks the header button
 * and waits for the timeline frame to show a QTComponent, whose movie name it checks.
 */
package com.elmerel.cd.gui;

import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.click;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.cd.DesktopTestSupport.findText;
import static com.elmerel.cd.DesktopTestSupport.openFrame;
import static com.elmerel.cd.DesktopTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;

import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import quicktime.app.view.QTComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop program's reading windows on the sample content (data/db/oecx.sql): a link to a
 * media assembly opens the media window, whose button plays the sample movie on the QuickTime
 * stand-in. Runs under Xvfb.
 */
public class DesktopReadingWindowsTest {

    private JFrame _window;
    private BritannicaDesktopPane _desktop;

    @BeforeClass
    public static void loadDriver() throws Exception {
        // Registers the Axion driver with DriverManager once, before any test opens the desktop.
        Class.forName("org.axiondb.jdbc.AxionDriver");
    }

    @Before
    public void openDesktop() throws Exception {
        // the main window, as AppMain sets it
        _window = openFrame(new Callable() {
            public Object call() {
                _desktop = new BritannicaDesktopPane();
                return _desktop;
            }
        }, 1000, 800);
    }

    @After
    public void closeDesktop() throws Exception {
        // Disposal runs on the Swing thread and is waited for, so each test gets a new desktop
        // with no windows left over.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _window.dispose();
            }
        });
    }

    /**
     * page(cid) turns the identifier into the link that renderLink takes. The loop keeps the last
     * visible frame of the type in getAllFrames order, and a null result keeps waitFor polling.
     */
    private JInternalFrame open(ContentIdentifier cid, final Class type) throws Exception {
        _desktop.renderLink(page(cid));
        return (JInternalFrame) waitFor("no " + type.getName() + " shown", new Callable() {
            public Object call() {
                JInternalFrame found = null;
                JInternalFrame[] frames = _desktop.getAllFrames();
                for (int j = 0; j < frames.length; j++) {
                    if (type.isInstance(frames[j]) && frames[j].isVisible()) found = frames[j];
                }
                return found;
            }
        });
    }

    private static boolean shows(InternalHTMLFrame frame, String text) throws Exception {
        // The result array and the final copies let the Runnable take the arguments and hand back
        // findText's answer, which is read from the renderer on the Swing thread.
        final boolean[] found = new boolean[1];
        final InternalHTMLFrame f = frame;
        final String t = text;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                found[0] = findText(f.getRenderer(), t);
            }
        });
        return found[0];
    }

    @Test
    public void mediaLinkOpensTheMediaWindow() throws Exception {
        InternalMediaFrame frame = (InternalMediaFrame) open(new MultimediaAssemblyIdentifier(302), InternalMediaFrame.class);
        assertTrue(shows(frame, "Elephant herd"));
        // the page's embedded media reached the header panel, which offers to open it: its player
        // plays the sample movie
        click(button(frame, "Click here to open Media"));
        // The timeline frame is fetched on each poll. The task returns null until that frame is
        // showing and holds a QTComponent.
        QTComponent player = (QTComponent) waitFor(new Callable() {
            public Object call() {
                Frame shown = TimelineHeavyWeightFrame.instance();
                return shown.isShowing() ? find(shown, QTComponent.class) : null;
            }
        });
        // The check goes by the file name of the movie the player loaded.
        assertEquals("elephant.mov", player.getMovie().getName());
    }
}
