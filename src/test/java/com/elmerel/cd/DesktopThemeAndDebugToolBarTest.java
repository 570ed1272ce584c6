package com.elmerel.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.gui.DebugToolBar;
import com.elmerel.cd.gui.InternalMediaFrame;
import com.elmerel.cd.gui.MainMenuBar;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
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
 * address names, and a library change switches the look to that library's theme.
 */
public class DesktopThemeAndDebugToolBarTest {

    private static final String MEDIA = "ebcid:com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier?assemblyId=302";

    private static MessageBroadcasterSavepoint _savepoint;
    private static LookAndFeel _lookAndFeel;

    @BeforeClass
    public static void start() throws Exception {
        _savepoint = Broadcaster.get().getSavepoint();
        _lookAndFeel = UIManager.getLookAndFeel();
        Class.forName("org.axiondb.jdbc.AxionDriver");
        System.setProperty(MainMenuBar.PROPERTIES_FILE_PROPERTY, "com/elmerel/cd/gui/mainframe-menu.jelly");
        System.setProperty(ToolBarPanel.PROPERTIES_FILE_PROPERTY, "com/elmerel/cd/gui/mainframe-toolbar.jelly");
        // closing the window then leaves the test's JVM running
        System.setProperty("test", "true");
        Logger.getLogger(DebugToolBar.class).setLevel(Level.DEBUG);
        AppMain.instance().start(false);
    }

    @AfterClass
    public static void restore() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    windows[i].dispose();
                }
            }
        });
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        UIManager.setLookAndFeel(_lookAndFeel);
        System.clearProperty(MainMenuBar.PROPERTIES_FILE_PROPERTY);
        System.clearProperty(ToolBarPanel.PROPERTIES_FILE_PROPERTY);
        System.clearProperty("test");
    }

    @Test
    public void theDebugToolBarShowsAndBrowsesToTheAddressTyped() throws Exception {
        final DebugToolBar bar = (DebugToolBar) SwingTestSupport.find(AppMain.instance().getMainFrame(), DebugToolBar.class);
        assertSame(DebugToolBar.instance(), bar);
        for (Component c = bar; c != AppMain.instance().getMainFrame(); c = c.getParent()) {
            assertTrue(c.isVisible());
        }
        final JComboBox address = (JComboBox) SwingTestSupport.find(bar, JComboBox.class);
        SwingTestSupport.onSwing(new Callable() {
            public Object call() {
                ((JTextComponent) address.getEditor().getEditorComponent()).setText(MEDIA);
                button(bar, "Browse").doClick();
                return null;
            }
        });
        JInternalFrame frame = (JInternalFrame) SwingTestSupport.waitFor(new Callable() {
            public Object call() {
                JInternalFrame[] frames = AppMain.instance().getContentPanel().getDesktopPane().getAllFrames();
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

    @Test
    public void aLibraryChangeSwitchesTheLookToThatLibrarysTheme() throws Exception {
        Library was = LibraryModel.instance().getLibrary();
        Library other = was == Library.EBI ? Library.EBK : Library.EBI;
        Color before = UIManager.getColor("Library.darkBackground");
        try {
            LibraryModel.instance().setLibrary(other);
            assertEquals(other.getId(), BritannicaLookAndFeel.instance().getTheme());
            assertSame(BritannicaLookAndFeel.instance(), UIManager.getLookAndFeel());
            assertFalse(before.equals(UIManager.getColor("Library.darkBackground")));
        } finally {
            LibraryModel.instance().setLibrary(was);
        }
        assertEquals(was.getId(), BritannicaLookAndFeel.instance().getTheme());
        assertEquals(before, UIManager.getColor("Library.darkBackground"));
    }

    private static JButton button(Container in, String text) {
        Component[] children = in.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JButton && text.equals(((JButton) children[i]).getText())) {
                return (JButton) children[i];
            }
        }
        return null;
    }
}
