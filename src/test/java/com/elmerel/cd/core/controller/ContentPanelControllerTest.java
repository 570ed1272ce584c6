/*
 * Opens a ContentPanelController's view in a frame and sends it RenderContentRequest,
 * NavigationMessage and tab-closing messages through the shared Broadcaster. It then checks which
 * browser canvas is active, how many tabs the tabbed pane holds and what ContentModel records as
 * the single content. Each test starts from a Broadcaster savepoint and the stored tabbed-browsing
 * preference, and tearDown puts both back, so registrations and preference changes made during a
 * test do not reach the next one. Pages load asynchronously, so every check that follows a request
 * first waits in waitForPage until the active canvas shows the expected articleId in its URL.
 */
package com.elmerel.cd.core.controller;

import static com.elmerel.SwingTestSupport.clickText;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.cd.DesktopTestSupport.openFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.message.CloseOthersTabMessage;
import com.elmerel.cd.message.CloseTabMessage;
import com.elmerel.cd.message.NavigationMessage;
import com.elmerel.cd.model.ContentModel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigationType;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.webrenderer.IMozillaBrowserCanvas;

import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the content area of the tabbed program through the Broadcaster, as its menus, links and
 * search results do, on the sample articles (EB 5644 elephant, 5645 mammoth, 7003 Lisbon).
 */
public class ContentPanelControllerTest {

    /**
     * Taken before the controller is built, so tearDown's restore undoes whatever listener
     * registrations happen while the test runs.
     */
    private MessageBroadcasterSavepoint _savepoint;
    private JFrame _frame;
    private ContentPanelController _controller;
    /**
     * The tabbed-browsing preference as found before the test. The tests switch it on and off, and
     * tearDown writes this value back.
     */
    private boolean _tabbedBrowsing;

    @Before
    public void setUp() throws Exception {
        _savepoint = Broadcaster.get().getSavepoint();
        // Set before the controller exists, since every request built by articleRequest names the
        // EB library.
        LibraryModel.instance().setLibrary(Library.EB);
        _tabbedBrowsing = preferences().getTabbedBrowsing();
        _frame = openFrame(new Callable() {
            public Object call() {
                // Cleared before the controller is built, so getSingleContent holds no canvas from
                // an earlier test when the assertions compare against it.
                ContentModel.instance().setSingleContent(null);
                _controller = new ContentPanelController();
                return _controller.getView();
            }
        }, 800, 600);
    }

    @After
    public void tearDown() throws Exception {
        preferences().setTabbedBrowsing(_tabbedBrowsing);
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The content panel's find dialog is disposed along with the frame, and the single
                // content is cleared. All of this runs on the Swing thread, so no component is
                // touched from the test thread.
                _controller.getContentPanel().getFindDialog().dispose();
                _frame.dispose();
                ContentModel.instance().setSingleContent(null);
            }
        });
    }

    @Test
    public void articleLinkOpensAContentShowingTheArticle() throws Exception {
        broadcast(articleRequest(5644));

        IMozillaBrowserCanvas canvas = waitForPage(5644);
        // A tab count of 0 here means one content shown bare, not no content, which is why
        // ContentModel must hold this very canvas as its single content.
        assertEquals("the only content is shown without tabs", 0, tabCount());
        assertEquals(canvas, ContentModel.instance().getSingleContent());
        assertTrue("title " + canvas.getDocument().getTitle(),
                   canvas.getDocument().getTitle().toLowerCase().indexOf("elephant") != -1);
        assertEquals("the content is titled after its page",
                     canvas.getDocument().getTitle(), ContentModel.instance().getSingleContentTitle());
    }

    @Test
    public void linksOpenInPlaceOrInANewTabAsThePreferenceSays() throws Exception {
        // Same-tab browsing comes first. A clicked link must load into the existing canvas, so
        // waitForPage for 5645 has to return the same object.
        preferences().setTabbedBrowsing(false);
        broadcast(articleRequest(5644));
        final IMozillaBrowserCanvas first = waitForPage(5644);
        clickLink(first, "mammoth");
        assertEquals("same-tab browsing reuses the canvas", first, waitForPage(5645));
        assertEquals(0, tabCount());

        // With tabbed browsing on, the next click opens a new tab, and the lone content gains a
        // tab of its own too. That is why the count goes from 0 straight to 2.
        preferences().setTabbedBrowsing(true);
        clickLink(first, "elephant");
        IMozillaBrowserCanvas second = waitForPage(5644);
        assertTrue(second != first);
        assertEquals(2, tabCount());
        // The first canvas must still show 5645, not 5644, after the click, which proves the link
        // did not load in place. getURL is read on the Swing thread.
        assertTrue("the first page stays in its tab", onSwing(new Callable() {
            public Object call() {
                return first.getURL();
            }
        }).toString().indexOf("articleId=5645") != -1);

        // A broadcast request, not only a link click, opens a new tab under tabbed browsing, so 2
        // tabs become 3.
        broadcast(articleRequest(7003));
        waitForPage(7003);
        assertEquals(3, tabCount());
    }

    @Test
    public void backForwardCloseAndCloseOthers() throws Exception {
        // History runs on one canvas. With tabbed browsing off, both requests load into it, so
        // BACK and FORWARD must land on that same canvas object at 5644 and then at 5645.
        preferences().setTabbedBrowsing(false);
        broadcast(articleRequest(5644));
        waitForPage(5644);
        broadcast(articleRequest(5645));
        IMozillaBrowserCanvas canvas = waitForPage(5645);

        broadcast(new NavigationMessage(NavigationType.BACK));
        assertEquals(canvas, waitForPage(5644));
        broadcast(new NavigationMessage(NavigationType.FORWARD));
        assertEquals(canvas, waitForPage(5645));

        // After these two requests there are three tabs: index 0 is the history canvas at 5645,
        // index 1 shows 7003 and index 2 is the last canvas at 5644.
        preferences().setTabbedBrowsing(true);
        broadcast(articleRequest(7003));
        waitForPage(7003);
        broadcast(articleRequest(5644));
        final IMozillaBrowserCanvas last = waitForPage(5644);
        assertEquals(3, tabCount());

        // Closing tab 1 (the 7003 page) leaves two tabs, and the active canvas is still the last
        // one opened.
        broadcast(new CloseTabMessage(1));
        assertEquals(2, tabCount());
        assertEquals(last, activeCanvas());

        // Closing every tab but index 0 leaves only the history canvas. It is then shown without
        // tabs and becomes ContentModel's single content, and the closed last canvas must have no
        // parent left.
        broadcast(new CloseOthersTabMessage(0));
        assertEquals("a lone content loses its tab", 0, tabCount());
        assertEquals(canvas, ContentModel.instance().getSingleContent());
        assertTrue(onSwing(new Callable() {
            public Object call() {
                return Boolean.valueOf(last.getCanvas().getParent() == null);
            }
        }).equals(Boolean.TRUE));
    }

    /**
     * Builds the request the program's menus and links send for an EB article: an
     * ArticleIdentifier wrapped in a PageIdentifier that carries the library name.
     */
    private static RenderContentRequest articleRequest(int articleId) {
        PageIdentifier pid = new PageIdentifier(new ArticleIdentifier(articleId));
        pid.setLibraryName("EB");
        return new RenderContentRequest(pid);
    }

    /**
     * Preferences of the "eb" label. setUp reads them, the tests change the tabbed-browsing flag
     * and tearDown writes the saved flag back.
     */
    private static PreferenceConfigurator preferences() {
        return PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(
                PreferenceProperties.getPreferencePropertiesForLabel("eb"));
    }

    /** Broadcasts from outside the Swing thread, as the program's workers do, and lets it settle. */
    private static void broadcast(Message msg) throws Exception {
        // An empty invokeAndWait returns only after the Swing events queued before it have run, so
        // work that listeners queued on the Swing thread during the broadcast is done by the time
        // this method returns.
        Broadcaster.get().broadcastMessage(msg);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private int tabCount() throws Exception {
        // Read on the Swing thread, where the tabbed pane is changed. The Integer the callable
        // returns is unboxed here.
        return ((Integer) onSwing(new Callable() {
            public Object call() {
                return Integer.valueOf(_controller.getTabbedPane().getTabCount());
            }
        })).intValue();
    }

    private IMozillaBrowserCanvas activeCanvas() throws Exception {
        return (IMozillaBrowserCanvas) onSwing(new Callable() {
            public Object call() {
                return _controller.getActiveBrowserCanvas();
            }
        });
    }

    /** The active canvas once it shows the article. */
    private IMozillaBrowserCanvas waitForPage(final int articleId) throws Exception {
        // The callable answers null until the active canvas exists and has both a URL and a
        // document, and its URL contains "articleId=" followed by the number. For 5644 that is the
        // text articleId=5644.
        return (IMozillaBrowserCanvas) waitFor(new Callable() {
            public Object call() {
                IMozillaBrowserCanvas canvas = _controller.getActiveBrowserCanvas();
                return (canvas != null && canvas.getURL() != null && canvas.getDocument() != null
                        && canvas.getURL().indexOf("articleId=" + articleId) != -1) ? canvas : null;
            }
        });
    }

    /** Clicks the first link of the page whose text is the given one. */
    private static void clickLink(IMozillaBrowserCanvas canvas, final String text) throws Exception {
        // clickText is given the canvas component, the link text and 1, and reports whether it
        // clicked. False fails the test with the message.
        assertTrue(text + " is not on the page", clickText(canvas.getCanvas(), text, 1));
    }

}
