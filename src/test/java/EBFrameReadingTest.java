/*
 * Drives the running program through reading scenarios, with tabbed browsing switched off so that
 * links replace the page in the current tab. start saves the user's tabbed-browsing preference and
 * turns it off before startProgram, and restore writes it back before stop. Every test shares the
 * one program and its preferences, so a test that changes the font size or the library puts it
 * back in a finally block. Articles are opened by broadcasting a RenderContentRequest, and each
 * result is awaited through waitForPage with an address fragment and a piece of text.
 */
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.pageScript;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.event.ContentLoaderListener;
import com.elmerel.cd.gui.actions.GoBackAction;
import com.elmerel.cd.gui.actions.GoForwardAction;
import com.elmerel.cd.gui.actions.OpenEbHomepageAction;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.ProtocolEvent;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading in the tabbed program from EBFrame.main's start (set up as EBFrameStartTest does): a
 * link opens an article tab on the sample content, the toolbar's back and forward retrace it, the
 * font size preference sizes the page's text, the video link shows the movie's page, an article
 * opened in the home page's tab (links open in the same tab here) has the context menu, and an
 * unknown article ends in the content loader's error.
 */
public class EBFrameReadingTest extends EBFrameTestSupport {

    private static final String SETTINGS = "ebframe-reading-test-environment.properties";

    /**
     * The tabbed-browsing preference as it was before this class ran, so that restore can hand it
     * back unchanged.
     */
    private static boolean _tabbedBrowsing;

    @BeforeClass
    public static void start() throws Exception {
        ownSettings(SETTINGS);
        // Read before it is overwritten on the next line; reading it later would save false and
        // leave tabbed browsing off for good.
        _tabbedBrowsing = preferences().getTabbedBrowsing();
        // Set before startProgram so the program starts with same-tab links, which the
        // assertEquals and assertSame checks on the canvas depend on.
        preferences().setTabbedBrowsing(false);

        startProgram();
    }

    @AfterClass
    public static void restore() throws Exception {
        // Written back before stop, while the program and its configurator are still running.
        preferences().setTabbedBrowsing(_tabbedBrowsing);
        stop();
    }

    private static PreferenceConfigurator preferences() {
        // Looks up the configurator for the "eb" preference properties on every call, so the tests
        // read and write the same settings the program uses.
        return PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(
                PreferenceProperties.getPreferencePropertiesForLabel("eb"));
    }

    private static void openArticle(int articleId) {
        PageIdentifier page = new PageIdentifier(new ArticleIdentifier(articleId));
        // Takes the library in force at the moment of the call, so a test that switches to EBK or
        // EBI first gets that library's article, and the address then carries library=EBK or
        // library=EBI.
        page.setLibraryName(LibraryModel.instance().getLibrary().getId());
        Broadcaster.get().broadcastMessage(new RenderContentRequest(page));
    }

    /** The text the canvas shows. */
    private static String text(final IMozillaBrowserCanvas canvas) throws Exception {
        return (String) onSwing(new Callable() {
            public Object call() throws Exception {
                // Calls the Component overload of text on the Swing thread, because the canvas is
                // a Swing component.
                return text(canvas.getCanvas());
            }
        });
    }

    private static void run(final javax.swing.Action action) throws Exception {
        onSwing(new Callable() {
            public Object call() {
                // The frame is the source and "back" is the command string for every action this
                // helper runs, forward included.
                action.actionPerformed(new ActionEvent(EBFrame.instance(), ActionEvent.ACTION_PERFORMED, "back"));
                return null;
            }
        });
    }

    @Test
    public void backAndForwardRetraceTheArticlesOfTheTab() throws Exception {
        openArticle(5644);
        // The canvas kept here is compared with the next pages: with same-tab links, every article
        // must arrive in this one canvas.
        IMozillaBrowserCanvas canvas = waitForPage("articleId=5644", "elephant");
        openArticle(5645);
        assertEquals(canvas, waitForPage("articleId=5645", "mammoth"));
        run(GoBackAction.BACK);
        assertEquals(canvas, waitForPage("articleId=5644", "elephant"));
        run(GoForwardAction.FORWARD);
        assertEquals(canvas, waitForPage("articleId=5645", "mammoth"));
    }

    /** The height of the page as the canvas lays it out at its width. */
    private static int height(final IMozillaBrowserCanvas canvas) throws Exception {
        return ((Integer) onSwing(new Callable() {
            public Object call() throws Exception {
                // The height of the article body grows with the font size, because the same text
                // wraps onto more lines at the same width.
                return Integer.valueOf(((Number) pageScript(canvas.getCanvas(), "document.getElementById('articleBody').offsetHeight")).intValue());
            }
        })).intValue();
    }

    @Test
    public void theFontSizePreferenceSizesTheArticleText() throws Exception {
        String was = preferences().getFontSize();
        try {
            preferences().setFontSize(PreferenceConfigurator.FONT_SIZE_SMALL);
            // Opened under the small font; its body height is the baseline for the large font.
            openArticle(7003);
            int small = height(waitForPage("articleId=7003", "Lisbon"));
            preferences().setFontSize(PreferenceConfigurator.FONT_SIZE_LARGE);
            // Another article comes between the two loads of 7003, so the second request for 7003
            // is a new load made after the font change.
            openArticle(5645);
            waitForPage("articleId=5645", "mammoth");
            openArticle(7003);
            int large = height(waitForPage("articleId=7003", "Lisbon"));
            // The message holds both heights, for example "812 1034", so a failure shows how far
            // apart they were.
            assertTrue(small + " " + large, large > small);
        } finally {
            preferences().setFontSize(was);
        }
    }

    @Test
    public void articlesOfTheOtherLibrariesOpenAndLinkToTheirTableOfContents() throws Exception {
        // The library in force before the test, put back in finally so that later tests open EB
        // articles.
        Library was = LibraryModel.instance().getLibrary();
        try {
            LibraryModel.instance().setLibrary(Library.EBK);
            openArticle(353093);
            assertTrue(text(waitForPage("articleId=353093&tocId=0&library=EBK", "elephant")).indexOf("use their trunks") != -1);
            LibraryModel.instance().setLibrary(Library.EBI);
            openArticle(3001);
            IMozillaBrowserCanvas canvas = waitForPage("articleId=3001&tocId=0&library=EBI", "elephant");
            assertTrue(text(canvas).indexOf("biggest animal that lives on land") != -1);
            clickLink(canvas, "Table of Contents");
            canvas = waitForPage("ArticleTocIdentifier?articleId=3001", "Table of Contents");
            assertTrue(text(canvas).indexOf("Kinds of elephants") != -1);
            clickLink(canvas, "Kinds of elephants");
            // The section link leads to the article address with the anchor #300101.toc, and that
            // page must hold the section's text.
            assertTrue(text(waitForPage("ArticleIdentifier?articleId=3001#300101.toc", "elephant")).indexOf("two kinds of elephants") != -1);
        } finally {
            LibraryModel.instance().setLibrary(was);
        }
    }

    @Test
    public void relatedContentMenuOpensTheTopicPageWhoseSectionLinkOpensTheArticle() throws Exception {
        openArticle(5644);
        IMozillaBrowserCanvas canvas = waitForPage("articleId=5644", "elephant");
        clickLink(canvas, "Tables");
        assertTrue(text(waitForPage("TablesContentIdentifier?idxStructId=501", "Tables: elephant")).indexOf("Where elephants live") != -1);
        // The topic page replaced the article in the same canvas, so its section link is clicked
        // through that canvas.
        clickLink(canvas, "Where elephants live");
        waitForPage("ArticleIdentifier?articleId=5644", "elephant");
    }

    @Test
    public void theArticlesVideoLinkShowsTheMoviePage() throws Exception {
        // what the article's "Elephant herd (video)" link asks for; without QuickTime the page is
        // only the notice that asks for it, without a title
        Broadcaster.get().broadcastMessage(new OpenUrlMessage(
                "ebcid:com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier?assemblyId=302"));
        final IMozillaBrowserCanvas page = waitForPage("assemblyId=302", "Elephant herd");
        // the page the program hands the canvas holds the movie as <embed>, for QuickTime's plug-in
        ProtocolEvent handed = new ProtocolEvent(this, page.getURL());
        new ContentLoaderListener().onOpen(handed);
        // The data are decoded as UTF-8 before the <embed> tag and the file name are searched for.
        String html = new String(handed.getData(), "UTF-8");
        assertTrue(html, html.indexOf("<embed") != -1 && html.indexOf("elephant.mov\"") != -1);
    }

    @Test
    public void anArticleOpenedInTheHomePagesTabHasTheContextMenu() throws Exception {
        performAction(OpenEbHomepageAction.getInstance());
        IMozillaBrowserCanvas home = waitForPage("eb_2007_home.html", "Home Page");
        // The home page itself shows no context menu, so null is expected before an article is
        // opened.
        assertNull(rightClick(home));
        // a link of the home page, opened in the same tab as the preference asks
        Broadcaster.get().broadcastMessage(new OpenUrlMessage("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644"));
        // assertSame shows that the article replaced the home page in its own canvas rather than
        // opening a new tab.
        assertSame(home, waitForPage("articleId=5644", "elephant"));
        final JPopupMenu menu = rightClick(home);
        assertNotNull(menu);
        onSwing(new Callable() {
            public Object call() {
                menu.setVisible(false);
                return null;
            }
        });
    }

    /** Right-clicks the canvas's page near its top left corner; answers the (article) context menu then shown, or null. */
    private static JPopupMenu rightClick(final IMozillaBrowserCanvas canvas) throws Exception {
        onSwing(new Callable() {
            public Object call() {
                Component c = canvas.getCanvas();
                // The deepest component at (8, 8) receives the press, because the canvas itself
                // may hold child components that take the mouse.
                Component target = SwingUtilities.getDeepestComponentAt(c, 8, 8);
                // The point is converted into the target's coordinates so that the press lands at
                // the same spot on the screen.
                Point at = SwingUtilities.convertPoint(c, 8, 8, target);
                // Only a MOUSE_PRESSED event with button 3 is sent; no release or click follows
                // it.
                target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        MouseEvent.BUTTON3_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON3));
                return null;
            }
        });
        // A popup menu may live in a window of its own, so every showing window is searched, and
        // the first showing popup found is returned.
        return (JPopupMenu) onSwing(new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    Component menu = windows[i].isShowing() ? findShowing(windows[i], JPopupMenu.class) : null;
                    if (menu != null) {
                        return menu;
                    }
                }
                return null;
            }
        });
    }

    @Test
    public void unknownArticleEndsInTheLoadersError() throws Exception {
        // Synchronized because appenders can be called from the threads that load content, not
        // only from the test thread.
        final List logged = Collections.synchronizedList(new ArrayList());
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                // Only WARN and above are kept, so that info and debug lines cannot become the
                // first event the test checks.
                if (event.getLevel().isGreaterOrEqual(Level.WARN)) {
                    logged.add(event);
                }
            }
            public boolean requiresLayout() {
                return false;
            }
            public void close() {
            }
        };
        Logger loader = Logger.getLogger(ContentLoaderListener.class);
        // The appender is attached only to ContentLoaderListener's logger, so messages from
        // elsewhere are not collected.
        loader.addAppender(appender);
        try {
            openArticle(999999);
            // Waits for the first warning or error to be logged; the checks below then require it
            // to be an ERROR with the loader's exact message.
            LoggingEvent event = (LoggingEvent) waitFor(new Callable() {
                public Object call() {
                    return logged.isEmpty() ? null : logged.get(0);
                }
            });
            assertEquals(Level.ERROR, event.getLevel());
            assertEquals("unable to display request content", event.getMessage());
        } finally {
            // Removed in finally so that the appender does not keep collecting events after this
            // test.
            loader.removeAppender(appender);
        }
    }
}
