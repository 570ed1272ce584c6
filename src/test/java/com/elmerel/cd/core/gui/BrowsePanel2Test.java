/*
 * Builds a ControlPanel in a frame, switches it to its Browse card with a BrowseAction as the
 * browse menu does, and then reads and clicks text in the browser canvas showing in that card. The
 * test walks from the A-Z page to the Categories page, then catches the RenderContentRequest that
 * an entry link broadcasts. It loads that article from the EB content bundle to check its text,
 * then uses the SUBJECT action and follows a further link. The look and feel is installed once for
 * the class and put back after it, while each test restores its Broadcaster savepoint and disposes
 * its frame.
 */
package com.elmerel.cd.core.gui;

import static com.elmerel.SwingTestSupport.clickText;
import static com.elmerel.SwingTestSupport.pageText;
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.cd.DesktopTestSupport.openFrame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.cd.gui.actions.BrowseAction;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.event.ActionEvent;
import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Browse card of the tabbed program's control panel (BrowsePanel2): a browse action selects
 * it, and it shows the A-Z page of the library; its browse: links open the browse pages in the same card (through
 * BrowseCachedLoaderListener's OpenFileUrlMessage), and an entry's ebcid: link asks for its article.
 */
public class BrowsePanel2Test {

    /**
     * Saved before the class installs its own look and feel, and set again in restoreLook so later
     * test classes get the look they started with.
     */
    private static LookAndFeel _previousLookAndFeel;
    private MessageBroadcasterSavepoint _savepoint;
    private JFrame _frame;
    private ControlPanel _panel;

    /** As EBFrame does at start: the look and feel (the dictionary card's combo box). */
    @BeforeClass
    public static void startAsTheProgram() throws Exception {
        _previousLookAndFeel = UIManager.getLookAndFeel();
        BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();
        // The theme is chosen by the library's id: the same EB library the tests set in
        // LibraryModel.
        plaf.setTheme(Library.EB.getId());
        UIManager.setLookAndFeel(plaf);
    }

    @AfterClass
    public static void restoreLook() throws Exception {
        UIManager.setLookAndFeel(_previousLookAndFeel);
    }

    @Before
    public void setUp() throws Exception {
        // Loading the Axion driver class registers it with JDBC's DriverManager before the panel
        // is built.
        Class.forName("org.axiondb.jdbc.AxionDriver");
        _savepoint = Broadcaster.get().getSavepoint();
        LibraryModel.instance().setLibrary(Library.EB);
        _frame = openFrame(new Callable() {
            public Object call() {
                _panel = new ControlPanel();
                // init is called right after construction, still inside the callable handed to
                // openFrame.
                _panel.init();
                return _panel;
            }
        }, 300, 700);
        // the browse menu's action switches the control panel to its Browse card
        browse(BrowseAction.AZ);
    }

    /**
     * Runs the action on the Swing thread, with the panel as the event source, as a menu item
     * would.
     */
    private void browse(final BrowseAction action) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                action.actionPerformed(new ActionEvent(_panel, 0, "browse"));
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _frame.dispose();
            }
        });
    }

    @Test
    public void browseLinksOpenTheBrowsePagesAndEntriesTheirArticles() throws Exception {
        waitForText("Sports: Year in Review 2004");

        clickLink("Categories");
        waitForText("Life Sciences");

        // A one-element array lets the anonymous listener hand back the request it sees. The
        // listener stays registered until tearDown restores the savepoint.
        final RenderContentRequest[] asked = new RenderContentRequest[1];
        // Registered without a message type, so the listener filters with instanceof itself.
        Broadcaster.get().registerListener(new MessageListener() {
            public void handleMessage(Message msg) {
                if (msg instanceof RenderContentRequest) {
                    asked[0] = (RenderContentRequest) msg;
                }
            }
        });
        clickLink("mammoth");
        // The callable answers null until the listener has stored a request. The string is the
        // failure text.
        waitFor("the entry asks for no content", new Callable() {
            public Object call() {
                return asked[0];
            }
        });
        // The request's identifier is resolved through the EB bundle's chained content factory.
        // The element, cast to HtmlElement, gives the article's HTML as a string to search.
        String article = ((HtmlElement) ContentManager.getInstance().getContentBundle("EB")
            .getChainedContentFactory().getContentElement(asked[0].getContentIdentifier())).getAsString();
        assertTrue(article, article.indexOf("mammoth") != -1);

        // a browse action brings the card back to the A-Z page
        browse(BrowseAction.SUBJECT);
        waitForText("Lisbon");
        clickLink("Year in Review");
        waitForText("Year in Review: 2003");
    }

    private String shownText() throws Exception {
        return (String) onSwing(new Callable() {
            public Object call() throws Exception {
                // Only a canvas that is showing counts, so a hidden card's page cannot satisfy
                // waitForText. When none is showing, the text is empty.
                Component canvas = findShowing(_panel, com.webrenderer.IBrowserCanvas.class);
                return canvas == null ? "" : pageText(canvas);
            }
        });
    }

    /**
     * Polls every 50 ms for up to 20 seconds, fetching the text on the Swing thread each time. On
     * timeout it fails with the last text seen, which may be empty.
     */
    private void waitForText(String text) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        String shown = "";
        while (System.currentTimeMillis() < end) {
            shown = shownText();
            if (shown.indexOf(text) != -1) {
                return;
            }
            Thread.sleep(50);
        }
        fail("no " + text + " in " + shown);
    }

    /** Clicks the first link of the card's page whose text is the given one. */
    private void clickLink(final String text) throws Exception {
        // Finding the canvas and clicking both run on the Swing thread. A link that is not found
        // fails the assertion there.
        onSwing(new Callable() {
            public Object call() throws Exception {
                assertTrue(text + " is not on the page",
                           clickText(findShowing(_panel, com.webrenderer.IBrowserCanvas.class), text, 1));
                return null;
            }
        });
    }

}
