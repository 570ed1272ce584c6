package com.elmerel.cd;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.gui.BritannicaDesktopPane;
import com.elmerel.cd.gui.MainMenuBar;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import javax.swing.JMenuItem;

/**
 * What the tests of the desktop-window program share: its start as AppMain runs it with the menu and
 * toolbar scripts its start command names, the clean-up after it, and its desktop, menu items and
 * pages.
 */
public final class DesktopTestSupport {
    private DesktopTestSupport() {
    }

    /** Names the menu and toolbar scripts (mainframe-menu/-toolbar.jelly) as the exec@appmain start does. */
    public static void useMainFrameScripts() {
        System.setProperty(MainMenuBar.PROPERTIES_FILE_PROPERTY, "com/elmerel/cd/gui/mainframe-menu.jelly");
        System.setProperty(ToolBarPanel.PROPERTIES_FILE_PROPERTY, "com/elmerel/cd/gui/mainframe-toolbar.jelly");
    }

    /**
     * Starts the program with those scripts and the sample databases' driver, without the
     * registration prompt; answers the Broadcaster's savepoint from before the start.
     */
    public static MessageBroadcasterSavepoint startProgram() throws Exception {
        MessageBroadcasterSavepoint savepoint = Broadcaster.get().getSavepoint();
        Class.forName("org.axiondb.jdbc.AxionDriver");
        useMainFrameScripts();
        AppMain.instance().start(false);
        return savepoint;
    }

    /** Disposes every window, restores the Broadcaster and clears the properties a start sets. */
    public static void stopProgram(MessageBroadcasterSavepoint savepoint) throws Exception {
        SwingTestSupport.disposeWindows();
        Broadcaster.get().restoreFromSavepoint(savepoint);
        System.clearProperty("test");
        System.clearProperty(MainMenuBar.PROPERTIES_FILE_PROPERTY);
        System.clearProperty(ToolBarPanel.PROPERTIES_FILE_PROPERTY);
    }

    /** The started program's desktop of windows. */
    public static BritannicaDesktopPane desktop() {
        return AppMain.instance().getContentPanel().getDesktopPane();
    }

    /** The item of the started program's menu bar with that id. */
    public static JMenuItem menuItem(String id) {
        return ((MainMenuBar) AppMain.instance().getMainFrame().getJMenuBar()).getMenuItem(id);
    }

    /** Clicks the menu item with that id and waits for its work on the Swing thread. */
    public static void clickMenu(String id) throws Exception {
        SwingTestSupport.click(menuItem(id));
    }

    /** The page of the content in the EB library, as a link names it; a page stays as it is. */
    public static PageIdentifier page(ContentIdentifier cid) {
        if (cid instanceof PageIdentifier) {
            return (PageIdentifier) cid;
        }
        PageIdentifier page = new PageIdentifier(cid);
        page.setLibraryName("EB");
        return page;
    }
}
