package com.elmerel.cd;

import static com.elmerel.SwingTestSupport.onSwing;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.BritannicaDesktopPane;
import com.elmerel.cd.gui.MainMenuBar;
import com.elmerel.cd.gui.TextSearchable;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.gui.find.TextFinder;
import com.elmerel.cd.gui.find.TextFinderView;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

/**
 * What the tests of the desktop-window program share: its start as AppMain runs it with the menu and
 * toolbar scripts its start command names, the clean-up after it, and its desktop, menu items and
 * pages; the test's own copy of the settings; a frame standing in for the main window of either
 * program; and the find dialog's search of a page.
 */
public final class DesktopTestSupport {
    private static final String SETTINGS_KEY = "com.elmerel.configurator.configuratorPropFile";

    private DesktopTestSupport() {
    }

    /** Reaches the settings instance that the program reads. */
    static class Settings extends CdConfigurator {
        static void use(CdConfigurator configurator) {
            setInstance(configurator);
        }
    }

    /**
     * Copies environment.properties into the settings file of that name beside the test classes and
     * makes it the settings the program reads.
     */
    public static void ownSettings(String name) throws Exception {
        File dir = new File(DesktopTestSupport.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Files.copy(DesktopTestSupport.class.getClassLoader().getResourceAsStream("environment.properties"),
            new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty(SETTINGS_KEY, name);
        Settings.use(new CdConfigurator());
    }

    /** Undoes ownSettings. */
    public static void clearSettings() {
        System.clearProperty(SETTINGS_KEY);
        Settings.use(null);
    }

    /**
     * Shows a frame as the programs' main window (the owner of their dialogs) holding the component
     * that the task makes on the Swing thread once the frame is the owner.
     */
    public static JFrame openFrame(final Callable content, final int width, final int height) throws Exception {
        return (JFrame) SwingTestSupport.onSwing(new Callable() {
            public Object call() throws Exception {
                JFrame frame = new JFrame();
                Globals.setRootDialogOwner(frame);
                frame.getContentPane().add((Component) content.call());
                frame.setSize(width, height);
                frame.setVisible(true);
                return frame;
            }
        });
    }

    /** Searches the text on from the last match, as the find dialog does; true if found. */
    public static boolean findText(TextSearchable in, String text) {
        return new TextFinder(new FindView(text), in).findText();
    }

    /** The find dialog's side of TextFinder, answering one search string. */
    private static class FindView implements TextFinderView {
        private final String _text;

        FindView(String text) {
            _text = text;
        }

        public String getStringToFind() {
            return _text;
        }

        public boolean getMatchWholeTerm() {
            return false;
        }

        public boolean getSearchForward() {
            return true;
        }

        public void showAlert(String text) {
        }

        public void setTermList(List termList) {
        }

        public void setMatchWholeTerm(boolean matchWholeTerm) {
        }

        public void setSearchForward(boolean searchForward) {
        }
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

    /** The visible window of the desktop of that type and title, once there is one. */
    public static JInternalFrame waitForTitled(final Class type, final String title) throws Exception {
        return (JInternalFrame) SwingTestSupport.waitFor("no " + title + " window", new Callable() {
            public Object call() {
                JInternalFrame[] frames = desktop().getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (type.isInstance(frames[i]) && frames[i].isVisible() && title.equals(frames[i].getTitle())) {
                        return frames[i];
                    }
                }
                return null;
            }
        });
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

    /** Finds the text in the window, which selects it, and answers where the selection shows. */
    public static Point where(final HtmlRenderComponent renderer, final String text) throws Exception {
        return (Point) onSwing(new Callable() {
            public Object call() {
                org.junit.Assert.assertTrue(text, findText(renderer, text));
                JComponent c = renderer.getComponent();
                BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                c.paint(g);
                g.dispose();
                int selection = ((Color) LayoutStyle.DEFAULT_STYLE_TEMPLATE.get("selectionBackground")).getRGB();
                Rectangle shown = null;
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        if (image.getRGB(x, y) == selection) {
                            if (shown == null) shown = new Rectangle(x, y, 1, 1); else shown.add(x, y);
                        }
                    }
                }
                return new Point(shown.x + shown.width / 2, shown.y + shown.height / 2);
            }
        });
    }

    public static void mouse(final HtmlRenderComponent renderer, final int id, final Point at) throws Exception {
        onSwing(new Callable() {
            public Object call() {
                JComponent c = renderer.getComponent();
                boolean click = id == MouseEvent.MOUSE_CLICKED;
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), click ? InputEvent.BUTTON1_MASK : 0,
                    at.x, at.y, click ? 1 : 0, false, click ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
                return null;
            }
        });
    }

    /** Clicks the text of the window's page (a link's), as the mouse does. */
    public static void clickText(HtmlRenderComponent renderer, String text) throws Exception {
        mouse(renderer, MouseEvent.MOUSE_CLICKED, where(renderer, text));
    }
}
