/*
 * Starts the desktop program once for the whole class, after turning the debug toolbar's logger up
 * to DEBUG and setting the "test" property, and afterwards disposes its windows, restores the
 * Broadcaster and puts the look and feel back. The one test finds the toolbar in the main frame
 * and checks that it and every parent below the frame are visible. It types a media address into
 * the combo box's editor and clicks Browse on the Swing thread. It then polls the desktop until a
 * visible InternalMediaFrame appears and checks the address history.
 */
package com.elmerel.cd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.gui.DebugToolBar;
import com.elmerel.cd.gui.InternalMediaFrame;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop-window program as AppMain starts it (with its menu and toolbar scripts, and the
 * debug toolbar's log category at DEBUG): the debug toolbar under the content opens what its
 * address names.
 */
public class DesktopDebugToolBarTest {

    private static final String MEDIA = "ebcid:com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier?assemblyId=302";

    private static MessageBroadcasterSavepoint _savepoint;
    private static LookAndFeel _lookAndFeel;

    @BeforeClass
    public static void start() throws Exception {
        // Saved before the start so that restore can reset whatever look and feel the JVM had.
        _lookAndFeel = UIManager.getLookAndFeel();
        // closing the window then leaves the test's JVM running
        System.setProperty("test", "true");
        Logger.getLogger(DebugToolBar.class).setLevel(Level.DEBUG);
        // startProgram takes the savepoint before AppMain starts, so restoring to it drops what
        // the start added to the Broadcaster.
        _savepoint = DesktopTestSupport.startProgram();
    }

    @AfterClass
    public static void restore() throws Exception {
        // Runs before the look and feel is reset, so the windows are already disposed when it
        // changes.
        DesktopTestSupport.stopProgram(_savepoint);
        UIManager.setLookAndFeel(_lookAndFeel);
    }

    @Test
    public void theDebugToolBarShowsAndBrowsesToTheAddressTyped() throws Exception {
        final DebugToolBar bar = (DebugToolBar) SwingTestSupport.find(AppMain.instance().getMainFrame(), DebugToolBar.class);
        // The component found in the frame must be the very object DebugToolBar.instance()
        // answers, not another toolbar.
        assertSame(DebugToolBar.instance(), bar);
        // Walks up from the bar and stops at the main frame without checking it, so the bar must
        // sit inside that frame.
        for (Component c = bar; c != AppMain.instance().getMainFrame(); c = c.getParent()) {
            assertTrue(c.isVisible());
        }
        // The first combo box in the bar, depth first, is taken as the address field.
        final JComboBox address = (JComboBox) SwingTestSupport.find(bar, JComboBox.class);
        // Setting the text and clicking Browse in one Swing task keeps the two in order, and the
        // test goes on only after both return.
        SwingTestSupport.onSwing(new Callable() {
            public Object call() {
                ((JTextComponent) address.getEditor().getEditorComponent()).setText(MEDIA);
                SwingTestSupport.button(bar, "Browse").doClick();
                return null;
            }
        });
        // Polls every 50 ms for up to 20 seconds and fails on timeout; the first visible media
        // window found is answered.
        JInternalFrame frame = (JInternalFrame) SwingTestSupport.waitFor(new Callable() {
            public Object call() {
                JInternalFrame[] frames = DesktopTestSupport.desktop().getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] instanceof InternalMediaFrame && frames[i].isVisible()) {
                        return frames[i];
                    }
                }
                return null;
            }
        });
        assertNotNull(frame);
        // the window shown goes into the toolbar's address history
        assertTrue(((String) address.getItemAt(0)).indexOf("assemblyId=302") > 0);
    }
}
