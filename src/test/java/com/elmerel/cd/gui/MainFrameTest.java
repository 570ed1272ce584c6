/*
 * Builds a real MainFrame for each test, using the menu and toolbar Jelly scripts named through
 * system properties, and drives it by broadcasting messages on the Swing event thread. setUp saves
 * a Broadcaster savepoint before the frame exists and builds, inits and packs the frame on the
 * event thread. tearDown disposes the frame, restores the savepoint and clears both properties.
 * The tests check three things: the structure the scripts produce, which content card is visible
 * after homepage requests, and the advanced-search flag on the shared EncyclopediaSearchModel
 * singleton.
 */
package com.elmerel.cd.gui;

import static com.elmerel.SwingTestSupport.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.core.gui.DictionaryThesaurusPanel;
import com.elmerel.cd.gui.apphomepage.ApplicationHomepagePanel;
import com.elmerel.cd.gui.homepage.HomepagePanel;
import com.elmerel.cd.message.HideAdvanceSearchRequest;
import com.elmerel.cd.message.ShowAdvanceSearchRequest;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.workspace.SaveWorkspaceFileAction;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;
import com.elmerel.message.cd.gui.homepage.ShowApplicationHomepageRequest;
import com.elmerel.message.cd.gui.homepage.ShowHomepageRequest;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Builds the main window of the desktop-window program (AppMain's MainFrame) with its own menu and
 * toolbar scripts, as the start command names them, and drives it through the Broadcaster.
 */
public class MainFrameTest {

    /**
     * Broadcaster state captured before this test's frame is built, so tearDown can return the
     * shared Broadcaster to it.
     */
    private MessageBroadcasterSavepoint _savepoint;
    private MainFrame _frame;

    /**
     * The order matters: savepoint first, then the script properties, then the frame, so what the
     * frame reads and registers comes after both.
     */
    @Before
    public void setUp() throws Exception {
        _savepoint = Broadcaster.get().getSavepoint();
        // Both scripts are classpath resource paths; they are set here just before the frame is
        // built and cleared in tearDown so later tests see them unset.
        System.setProperty(MainMenuBar.PROPERTIES_FILE_PROPERTY, "com/elmerel/cd/gui/mainframe-menu.jelly");
        System.setProperty(ToolBarPanel.PROPERTIES_FILE_PROPERTY, "com/elmerel/cd/gui/mainframe-toolbar.jelly");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    _frame = new MainFrame();
                    _frame.init();
                    _frame.pack();
                } catch (Exception e) {
                    // Wrapping the checked exception makes invokeAndWait report it, which fails
                    // setUp before any test runs.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Disposing first and restoring the Broadcaster afterwards keeps the frame's listeners out of
     * the next test, which builds a new frame.
     */
    @After
    public void tearDown() throws Exception {
        _frame.dispose();
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        System.clearProperty(MainMenuBar.PROPERTIES_FILE_PROPERTY);
        System.clearProperty(ToolBarPanel.PROPERTIES_FILE_PROPERTY);
    }

    @Test
    public void mainFrameHasItsMenuToolbarAndControlPanelCards() {
        // The cast relies on the menu bar being the MainMenuBar the script built; menus and items
        // are looked up by their script ids such as windows, fileSave and cascade.
        MainMenuBar menuBar = (MainMenuBar) _frame.getJMenuBar();
        assertNotNull(menuBar.getMenu("windows"));
        // The Save item must carry the SaveWorkspaceFileAction singleton itself, not just an
        // action of that class.
        assertSame(SaveWorkspaceFileAction.INSTANCE, menuBar.getMenuItem("fileSave").getAction());
        assertNotNull(menuBar.getMenuItem("cascade"));

        ToolBarPanel toolbar = (ToolBarPanel) find(_frame, ToolBarPanel.class);
        // Only requires that the toolbar script produced at least one button.
        assertNotNull(find(toolbar, AbstractButton.class));

        ControlPanel controlPanel = (ControlPanel) find(_frame, ControlPanel.class);
        // BlankPanel, SearchPanel, BrowsePanel and DictionaryThesaurusPanel must all sit inside
        // the ControlPanel, whereas SearchPanel2005 is looked up anywhere in the frame.
        assertNotNull(find(controlPanel, BlankPanel.class));
        assertNotNull(find(controlPanel, SearchPanel.class));
        assertNotNull(find(controlPanel, BrowsePanel.class));
        assertNotNull(find(controlPanel, DictionaryThesaurusPanel.class));
        assertNotNull(find(_frame, SearchPanel2005.class));
    }

    @Test
    public void homepageRequestsSwitchTheContentCards() throws Exception {
        // Each broadcast switches the visible card: homepage, then application homepage with the
        // homepage hidden, then neither with the desktop pane's container showing.
        BritannicaContentPanel content = _frame.getContentPanel();
        broadcast(ShowHomepageRequest.INSTANCE);
        assertTrue(visible(content, HomepagePanel.class));
        broadcast(ShowApplicationHomepageRequest.INSTANCE);
        assertTrue(visible(content, ApplicationHomepagePanel.class));
        assertFalse(visible(content, HomepagePanel.class));
        broadcast(HideHomepageRequest.INSTANCE);
        // Checks the parent of the desktop pane, which is the card that holds it, rather than the
        // desktop pane itself.
        assertTrue(content.getDesktopPane().getParent().isVisible());
        assertFalse(visible(content, ApplicationHomepagePanel.class));
    }

    @Test
    public void advanceSearchRequestsShowAndHideTheOptions() throws Exception {
        // ShowAdvanceSearchRequest is sent as its INSTANCE singleton and HideAdvanceSearchRequest
        // as a new object; the flag is read from the model singleton that listeners change.
        broadcast(ShowAdvanceSearchRequest.INSTANCE);
        assertTrue(EncyclopediaSearchModel.instance().isAdvancedSearch());
        broadcast(new HideAdvanceSearchRequest());
        assertFalse(EncyclopediaSearchModel.instance().isAdvancedSearch());
    }

    /**
     * Broadcasting inside invokeAndWait means every listener's Swing changes are finished before
     * the caller's assertions run.
     */
    private static void broadcast(final Message message) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Broadcaster.get().broadcastMessage(message);
            }
        });
    }

    /** Whether a component of that class inside the container shows on its card. */
    private static boolean visible(Container container, Class type) {
        // Walks from the found component up to, but not including, the container; one hidden
        // component on the way makes it false. Example: a HomepagePanel that is visible but sits
        // on a hidden card gives false. A missing component, or a container that is not an
        // ancestor, leaves c null and gives false.
        Component c = find(container, type);
        for (; c != null && c != container; c = c.getParent()) {
            if (!c.isVisible()) {
                return false;
            }
        }
        return c != null;
    }
}
