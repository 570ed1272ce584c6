/*
 * Starts the desktop program once for the class and tests the window jobs it does on the sample
 * content: opening articles from links and search, back and forward, tool tip gists, section and
 * BrainStormer links, other libraries, Window menu jobs, preferences, find, search suggestions and
 * a failing load. Most tests open pages with open(), which broadcasts a RenderContentRequest and
 * waits until a new article window is selected. After each test, closeWindows closes the content
 * windows and disposes the dialogs. The desktop and menu bar are kept in static fields for all the
 * tests.
 */
package com.elmerel.cd.gui;

import static com.elmerel.SwingTestSupport.buttonWithToolTip;
import static com.elmerel.SwingTestSupport.clickLater;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.SwingTestSupport.waitForWindow;
import static com.elmerel.cd.DesktopTestSupport.clickMenu;
import static com.elmerel.cd.DesktopTestSupport.desktop;
import static com.elmerel.cd.DesktopTestSupport.findText;
import static com.elmerel.cd.DesktopTestSupport.mouse;
import static com.elmerel.cd.DesktopTestSupport.page;
import static com.elmerel.cd.DesktopTestSupport.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.AppMain;
import com.elmerel.cd.DesktopTestSupport;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.gui.find.FindTextDialog;
import com.elmerel.cd.gui.knav2.KNav2ViewDialog;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderToolTip;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.JTextComponent;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import quicktime.app.view.QTComponent;

/**
 * The desktop-window program from AppMain's start: a link opens an article window on the sample
 * content (data/db/oecx.sql), and the window jobs of its menus and header act on those windows.
 * Runs under Xvfb.
 */
public class DesktopWindowsTest {

    /**
     * The main frame's desktop and menu bar, read once after the start and shared by all tests.
     */
    private static BritannicaDesktopPane _desktop;
    private static MainMenuBar _menu;
    private static MessageBroadcasterSavepoint _savepoint;

    @BeforeClass
    public static void startProgram() throws Exception {
        // as the exec@appmain start sets it
        System.setProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
        // The property is set before the program starts, so the program's XML parsing reads it
        // from the start.
        _savepoint = DesktopTestSupport.startProgram();
        _desktop = desktop();
        // The Window menu items and the More Windows item are reached through this bar.
        _menu = (MainMenuBar) AppMain.instance().getMainFrame().getJMenuBar();
    }

    @AfterClass
    public static void stopProgram() throws Exception {
        DesktopTestSupport.stopProgram(_savepoint);
    }

    @After
    public void closeWindows() throws Exception {
        onSwing(new Callable() {
            public Object call() throws Exception {
                // Only content windows are closed; other internal frames on the desktop are left.
                JInternalFrame[] frames = _desktop.getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] instanceof ContentFrame) frames[i].doDefaultCloseAction();
                }
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    // Every JDialog is disposed, such as the find or window chooser dialog, so the
                    // next test's waitForWindow cannot find a stale one.
                    if (windows[i] instanceof JDialog) windows[i].dispose();
                }
                return null;
            }
        });
    }

    /** Sends a link to the article as a search card or menu does, and waits for its window. */
    private static InternalArticleFrame open(ContentIdentifier cid) throws Exception {
        // The frames open before the request are noted, so the wait below returns only a window
        // this call made.
        final List before = Arrays.asList(_desktop.getAllFrames());
        Broadcaster.get().broadcastMessage(new RenderContentRequest(page(cid)));
        // Returns null until the selected frame is an article window not in the earlier list; a
        // page shown in an already open window would never satisfy it.
        return (InternalArticleFrame) waitFor(new Callable() {
            public Object call() {
                JInternalFrame selected = _desktop.getSelectedFrame();
                return (selected instanceof InternalArticleFrame && !before.contains(selected)) ? selected : null;
            }
        });
    }

    /**
     * Returns null until the window's title equals the given title; used after a link changes the
     * page inside the same window.
     */
    private static void waitForTitle(final InternalArticleFrame frame, final String title) throws Exception {
        waitFor(new Callable() {
            public Object call() {
                return title.equals(frame.getTitle()) ? frame : null;
            }
        });
    }

    @Test
    public void linkOpensAnArticleWindowWithItsHeader() throws Exception {
        // ArticleIdentifier 5644 is the sample elephant article.
        InternalArticleFrame frame = open(new ArticleIdentifier(5644));
        assertEquals("elephant", frame.getTitle());
        // The Window menu names the window with its title and the kind of content in brackets.
        assertEquals("elephant (Article)", frame.getWindowMenuName());
        InternalArticleHeaderPanel header = (InternalArticleHeaderPanel) find(frame, InternalArticleHeaderPanel.class);
        assertEquals("elephant", header.getTitleText().getText());
        // where() gives the spot of that text in the page, so the article body was laid out and
        // not just the title.
        assertNotNull(where(frame.getRenderer(), "largest living land animals"));
        // AppMain's main frame bounds the window
        assertTrue(frame.getWidth() <= AppMain.instance().getMainFrame().getWidth() - 20);
    }

    @Test
    public void headerBackAndForwardRetraceTheLinksFollowedInTheWindow() throws Exception {
        final InternalArticleFrame frame = open(new ArticleIdentifier(5644));
        // A click on the "mammoth" link inside the article.
        mouse(frame.getRenderer(), MouseEvent.MOUSE_CLICKED, where(frame.getRenderer(), "mammoth"));
        waitForTitle(frame, "mammoth");
        // One window: the link was followed inside it, not in a new window.
        assertEquals(1, _desktop.getFrameCount());
        InternalArticleHeaderPanel header = (InternalArticleHeaderPanel) find(frame, InternalArticleHeaderPanel.class);
        final AbstractButton back = buttonWithToolTip(header, "Back");
        assertTrue(back.isEnabled());
        // The click runs on the Swing thread and its page load is waited for by title.
        onSwing(new Callable() { public Object call() { back.doClick(); return null; } });
        waitForTitle(frame, "elephant");
        // Looked up again after the page change, so the state read belongs to the header showing
        // now.
        header = (InternalArticleHeaderPanel) find(frame, InternalArticleHeaderPanel.class);
        final AbstractButton forward = buttonWithToolTip(header, "Forward");
        assertTrue(forward.isEnabled());
        // Back is off at the first page of the window's history, while Forward is on after going
        // back.
        assertFalse(buttonWithToolTip(header, "Back").isEnabled());
        onSwing(new Callable() { public Object call() { forward.doClick(); return null; } });
        waitForTitle(frame, "mammoth");
    }

    @Test
    public void mouseOverASectionLinkShowsItsGist() throws Exception {
        final InternalArticleFrame frame = open(new ArticleIdentifier(5644));
        // A mouse move over the "behaviour" section link sets the tool tip that createToolTip then
        // builds.
        mouse(frame.getRenderer(), MouseEvent.MOUSE_MOVED, where(frame.getRenderer(), "behaviour"));
        // The tool tip is made on the Swing thread, as the renderer would make it on hover.
        Object tip = onSwing(new Callable() {
            public Object call() {
                return frame.getRenderer().getComponent().createToolTip();
            }
        });
        // The tool tip's own text is put in the failure message, so a plain tool tip shows what it
        // held.
        assertTrue(String.valueOf(tip), tip instanceof HtmlRenderToolTip);
        HtmlRenderComponent gist = (HtmlRenderComponent) find((Component) tip, HtmlRenderComponent.class);
        assertTrue(findText(gist, "talk over long distances"));
    }

    /** The gist that the component's tool tip shows: the tool tip must be an HTML one. */
    private static HtmlRenderComponent gist(final JComponent c) throws Exception {
        // createToolTip is called on the Swing thread, as Swing would on hover.
        Object tip = onSwing(new Callable() {
            public Object call() {
                return c.createToolTip();
            }
        });
        // The gist is an HTML render tool tip; any other kind fails here before its content is
        // searched.
        assertTrue(String.valueOf(tip), tip instanceof HtmlRenderToolTip);
        return (HtmlRenderComponent) find((Component) tip, HtmlRenderComponent.class);
    }

    @Test
    public void mouseOverASearchCardOrALinkToAnotherArticleShowsItsGist() throws Exception {
        // The search results hold six encyclopedia hits for this query on the sample content.
        search("elephant herd");
        final JFrame main = AppMain.instance().getMainFrame();
        // the encyclopedia hits, whichever kind an earlier search showed
        SwingTestSupport.click((AbstractButton) waitFor("no encyclopedia count", new Callable() {
            public Object call() {
                return SwingTestSupport.button(main, "Encyclopedia (6)");
            }
        }));
        // Returns null until a search card shows in the main frame; the first one found is
        // hovered.
        SearchCardComponent card = (SearchCardComponent) waitFor("no search card", new Callable() {
            public Object call() {
                return findShowing(main, SearchCardComponent.class);
            }
        });
        assertTrue(findText(gist(card), "largest living land animals"));

        // The second half checks a link in the article to another article, mammoth, with its own
        // gist.
        final InternalArticleFrame frame = open(new ArticleIdentifier(5644));
        // The move puts the mouse over the link, so the component's tool tip is that link's gist.
        mouse(frame.getRenderer(), MouseEvent.MOUSE_MOVED, where(frame.getRenderer(), "mammoth"));
        assertTrue(findText(gist(frame.getRenderer().getComponent()), "extinct relative"));
    }

    /**
     * Returns null until the page shows the text, so a page change within the window is waited
     * for.
     */
    private static void waitForText(final InternalArticleFrame frame, final String text) throws Exception {
        waitFor(new Callable() {
            public Object call() {
                return findText(frame.getRenderer(), text) ? frame : null;
            }
        });
    }

    @Test
    public void brainStormerLinkOfAnArticleOpensItsTopicGraph() throws Exception {
        InternalArticleFrame frame = open(new ArticleIdentifier(5644));
        // The BrainStormer link opens the topic graph in a KNav2ViewDialog instead of a desktop
        // window.
        mouse(frame.getRenderer(), MouseEvent.MOUSE_CLICKED, where(frame.getRenderer(), "BrainStormer"));
        waitForWindow(KNav2ViewDialog.class);
    }

    @Test
    public void sectionPageLinksToTheNextAndPreviousSections() throws Exception {
        // TocIdentifier 100003 is the sample section page on how elephants talk, with Next and
        // Previous links.
        InternalArticleFrame frame = open(new TocIdentifier(100003));
        waitForText(frame, "talk over long distances");
        // Next goes to the following section, the one on taming elephants, shown in the same
        // window.
        mouse(frame.getRenderer(), MouseEvent.MOUSE_CLICKED, where(frame.getRenderer(), "Next"));
        waitForText(frame, "tamed for work and war");
        mouse(frame.getRenderer(), MouseEvent.MOUSE_CLICKED, where(frame.getRenderer(), "Previous"));
        waitForText(frame, "talk over long distances");
        // Next and Previous stay in one window.
        assertEquals(1, _desktop.getFrameCount());
    }

    @Test
    public void articlesOfTheOtherLibrariesOpenInWindows() throws Exception {
        // Each row gives a library name, an article id in that library, and a phrase from its
        // text: EBI article 3001 and EBK article 353093, both titled elephant.
        String[][] articles = {{"EBI", "3001", "biggest animal that lives on land"}, {"EBK", "353093", "use their trunks"}};
        for (int i = 0; i < articles.length; i++) {
            // The page is made with the library name set on it, so the program loads it from that
            // library.
            PageIdentifier page = new PageIdentifier(new ArticleIdentifier(Integer.parseInt(articles[i][1])));
            page.setLibraryName(articles[i][0]);
            InternalArticleFrame frame = open(page);
            assertEquals("elephant", frame.getTitle());
            waitForText(frame, articles[i][2]);
        }
    }

    @Test
    public void pronunciationGuideOfTheHelpMenuOpensInAWindow() throws Exception {
        // The pronunciation guide opens as an internal window titled Pronunciation Guide, so the
        // selected frame is polled by title.
        clickMenu("pronunciation");
        waitFor("no pronunciation guide window", new Callable() {
            public Object call() {
                JInternalFrame selected = _desktop.getSelectedFrame();
                return selected != null && "Pronunciation Guide".equals(selected.getTitle()) ? selected : null;
            }
        });
    }

    @Test
    public void timelinesOfTheViewMenuPlayTheLibrarysTimelineMovie() throws Exception {
        clickMenu("timelines");
        // The timeline is a heavyweight top-level window holding a QuickTime component, waited for
        // by both classes.
        final Window frame = waitForWindow(TimelineHeavyWeightFrame.class, QTComponent.class);
        try {
            // The title is the current library's name followed by " Timeline", here for the EB
            // library.
            assertEquals(Library.EB.getName() + " Timeline", ((TimelineHeavyWeightFrame) frame).getTitle());
            assertEquals("ebtimeline.swf", ((QTComponent) find(frame, QTComponent.class)).getMovie().getName());
        } finally {
            // Closed by a window-closing event in finally, so the window goes away even if a check
            // fails.
            onSwing(new Callable() { public Object call() {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; } });
        }
    }

    @Test
    public void cascadePlacesTheWindowsInSteps() throws Exception {
        final InternalArticleFrame first = open(new ArticleIdentifier(5644));
        final InternalArticleFrame second = open(new ArticleIdentifier(7003));
        // Both windows are moved to the same spot first, so the checked places come from Cascade
        // alone.
        onSwing(new Callable() { public Object call() throws Exception {
            first.setLocation(300, 200); second.setLocation(300, 200); return null; } });
        clickMenu("cascade");
        // The first window goes to the top left and the second one step of 28 pixels down and
        // right.
        assertEquals(new Point(0, 0), first.getLocation());
        assertEquals(new Point(28, 28), second.getLocation());
    }

    @Test
    public void minimizeAllIconifiesEveryWindow() throws Exception {
        InternalArticleFrame first = open(new ArticleIdentifier(5644));
        InternalArticleFrame second = open(new ArticleIdentifier(7003));
        // Minimize All iconifies both article windows.
        clickMenu("minimize");
        assertTrue(first.isIcon());
        assertTrue(second.isIcon());
    }

    @Test
    public void closeAllClosesEveryWindow() throws Exception {
        open(new ArticleIdentifier(5644));
        open(new ArticleIdentifier(7003));
        // Close All leaves no internal frame at all.
        clickMenu("close");
        assertEquals(0, _desktop.getAllFrames().length);
        assertEquals(0, _desktop.getFrameCount());
        // With no window open the Close All action is turned off.
        assertFalse("nothing left to close", _menu.getMenuItem("close").getAction().isEnabled());
    }

    @Test
    public void nextAndPreviousWindowCycleThroughTheWindows() throws Exception {
        InternalArticleFrame first = open(new ArticleIdentifier(5644));
        InternalArticleFrame second = open(new ArticleIdentifier(7003));
        InternalArticleFrame third = open(new ArticleIdentifier(5645));
        // After three opens the third is selected; Next wraps round to the first, then goes to the
        // second.
        clickMenu("next");
        assertSame(first, _desktop.getSelectedFrame());
        clickMenu("next");
        assertSame(second, _desktop.getSelectedFrame());
        // From the second, Previous gives the first, and the next Previous wraps round to the
        // third.
        clickMenu("previous");
        clickMenu("previous");
        assertSame(third, _desktop.getSelectedFrame());
    }

    @Test
    public void reuseWindowsPreferenceShowsTheNextArticleInAnOpenArticleWindow() throws Exception {
        PreferenceConfigurator prefs = PreferenceConfigurator.getInstance();
        boolean was = prefs.getReuseWindows();
        try {
            // Reuse is off while the first two open, so each gets its own window.
            prefs.setReuseWindows(false);
            InternalArticleFrame first = open(new ArticleIdentifier(5644));
            open(new ArticleIdentifier(7003));
            // Turned on before the third request, so that page goes into an open article window.
            prefs.setReuseWindows(true);
            // Broadcast directly, not through open(), because open() waits for a new window and
            // reuse makes none.
            Broadcaster.get().broadcastMessage(new RenderContentRequest(page(new ArticleIdentifier(5645))));
            // ArticleIdentifier 5645 is the mammoth article; it shows in the first window, whose
            // title changes to match.
            waitForTitle(first, "mammoth");
            // Still two windows: the third article made no window of its own.
            assertEquals(2, _desktop.getAllFrames().length);
        } finally {
            // The earlier preference is restored, so later tests open a new window for each
            // article again.
            prefs.setReuseWindows(was);
        }
    }

    @Test
    public void findDialogSelectsTheTermInTheWindow() throws Exception {
        final InternalArticleFrame frame = open(new ArticleIdentifier(5644));
        clickMenu("find");
        final FindTextDialog dialog = (FindTextDialog) waitForWindow(FindTextDialog.class);
        onSwing(new Callable() {
            public Object call() {
                // The dialog's term field is an editable combo box; its editor's text is the term
                // searched for.
                JComboBox terms = (JComboBox) find(dialog, JComboBox.class);
                ((JTextComponent) terms.getEditor().getEditorComponent()).setText("Habitat");
                // Find Next searches the selected window from the current place and selects the
                // match.
                SwingTestSupport.button(dialog, "Find Next").doClick();
                return null;
            }
        });
        // The renderer selects exactly the found word.
        assertEquals("Habitat", frame.getRenderer().getSelectedText());
    }

    @Test
    public void escapeOnADirectionButtonClosesTheFindDialog() throws Exception {
        open(new ArticleIdentifier(5644));
        clickMenu("find");
        final FindTextDialog dialog = (FindTextDialog) waitForWindow(FindTextDialog.class);
        // the key goes through the event queue, as a key press does: an error in its handling stays there
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The first radio button is a direction button; the key press goes to it while it
                // would have the focus.
                JRadioButton forward = (JRadioButton) find(dialog, JRadioButton.class);
                forward.dispatchEvent(new KeyEvent(forward, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                                   KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            }
        });
        // The isShowing check is queued on the Swing thread after the key press event posted
        // above.
        assertFalse("Escape left the find dialog open", ((Boolean) onSwing(new Callable() {
            public Object call() {
                return Boolean.valueOf(dialog.isShowing());
            }
        })).booleanValue());
    }

    /**
     * The renderer's preferred height, read on the Swing thread; larger text makes the page
     * taller.
     */
    private static Callable height(final InternalArticleFrame frame) {
        return new Callable() {
            public Object call() {
                return Integer.valueOf(frame.getRenderer().getComponent().getPreferredSize().height);
            }
        };
    }

    @Test
    public void textSizeLargeEnlargesTheOpenWindowsText() throws Exception {
        final InternalArticleFrame frame = open(new ArticleIdentifier(5644));
        final String was = PreferenceConfigurator.getInstance().getFontSize();
        try {
            // the action sets the size later on the Swing thread: each clickMenu() call waits for the one before
            clickMenu("testSmall");
            // Measured after the small size has been set, so the two heights differ only by text
            // size.
            int small = ((Integer) onSwing(height(frame))).intValue();
            clickMenu("testLarge");
            int large = ((Integer) onSwing(height(frame))).intValue();
            // Both heights go in the message, so a failure shows the measured numbers.
            assertTrue(small + " " + large, large > small);
            assertEquals(PreferenceConfigurator.FONT_SIZE_LARGE, PreferenceConfigurator.getInstance().getFontSize());
        } finally {
            PreferenceConfigurator.getInstance().setFontSize(was);
        }
    }

    @Test
    public void moreWindowsListsTheWindowsBeyondTen() throws Exception {
        // Eleven pages, one more than the Window menu lists, so the menu must offer More Windows.
        ContentIdentifier[] ids = {new ArticleIdentifier(5644), new ArticleIdentifier(5645), new ArticleIdentifier(7002),
            new ArticleIdentifier(7003), new ArticleIdentifier(3001), new ArticleIdentifier(353093),
            new ArticleIdentifier(353881), new TocIdentifier(100001), new TocIdentifier(100002),
            new TocIdentifier(100003), new TocIdentifier(100005)};
        InternalArticleFrame first = null;
        // Each page gets its own window; the first one is kept for the check at the end.
        for (int i = 0; i < ids.length; i++) {
            InternalArticleFrame f = open(ids[i]);
            if (first == null) first = f;
        }
        // The items are searched by label, and null entries are skipped, so any separator in the
        // menu is passed over.
        JMenu windows = _menu.getMenu("windows");
        JMenuItem more = null;
        for (int i = 0; i < windows.getItemCount(); i++) {
            if (windows.getItem(i) != null && "More Windows...".equals(windows.getItem(i).getText())) more = windows.getItem(i);
        }
        assertNotNull(more);
        final JMenuItem moreItem = more;
        // clickLater, since the More Windows chooser may be a modal dialog.
        clickLater(moreItem);
        // Returns null until a showing JDialog titled Windows appears.
        final JDialog chooser = (JDialog) waitFor(new Callable() {
            public Object call() {
                Window[] w = Window.getWindows();
                for (int i = 0; i < w.length; i++) if (w[i] instanceof JDialog && w[i].isShowing() && "Windows".equals(((JDialog) w[i]).getTitle())) return w[i];
                return null;
            }
        });
        onSwing(new Callable() {
            public Object call() {
                JComboBox list = (JComboBox) find(chooser, JComboBox.class);
                // The chooser lists all eleven windows, not just those beyond ten.
                assertEquals(11, list.getItemCount());
                // Index 0 is the first window opened, which the wait below expects to be selected
                // after OK.
                list.setSelectedIndex(0);
                SwingTestSupport.button(chooser, "OK").doClick();
                return null;
            }
        });
        final InternalArticleFrame f0 = first;
        // Returns null until the first window is the selected frame.
        waitFor(new Callable() { public Object call() { return _desktop.getSelectedFrame() == f0 ? f0 : null; } });
    }

    /** Types the words into the search field and clicks its go button. */
    private static void search(final String words) throws Exception {
        final JFrame main = AppMain.instance().getMainFrame();
        onSwing(new Callable() {
            public Object call() {
                ((EncyclopediaSearchComboBox) find(main, EncyclopediaSearchComboBox.class)).getEditorComponent().setText(words);
                // The go button is found by its tool tip in the main frame.
                buttonWithToolTip(main, "go").doClick();
                return null;
            }
        });
    }

    @Test
    public void suggestionPickedAfterASearchBecomesTheQuery() throws Exception {
        final EncyclopediaSearchComboBox box = (EncyclopediaSearchComboBox) find(AppMain.instance().getMainFrame(),
            EncyclopediaSearchComboBox.class);
        final JTextField editor = box.getEditorComponent();
        onSwing(new Callable() {
            public Object call() {
                // Enter while the suggestions for the typed word show searches it
                editor.setText("elephant");
                // Typing the word shows the suggestion popup at once, checked while still on the
                // Swing thread.
                assertTrue(box.isPopupVisible());
                // Enter with the popup shown searches the typed word, not a suggestion.
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                                  KeyEvent.VK_ENTER, '\n'));
                return null;
            }
        });
        onSwing(new Callable() {
            public Object call() {
                // a click on the first suggestion for the next word picks it
                editor.setText("mamm");
                // The combo's popup is its first accessible child; its list holds the suggestions
                // for "mamm".
                JList suggestions = ((BasicComboPopup) box.getUI().getAccessibleChild(box, 0)).getList();
                assertEquals("mammoth", suggestions.getModel().getElementAt(0));
                // The click goes five pixels in from the left of the first cell, halfway down, so
                // it lands inside that suggestion.
                Rectangle cell = suggestions.getCellBounds(0, 0);
                // A press and a release with no click event, as a mouse pick in the list is made
                // of.
                int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED};
                for (int i = 0; i < ids.length; i++) {
                    suggestions.dispatchEvent(new MouseEvent(suggestions, ids[i], System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, cell.x + 5, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
                }
                return null;
            }
        });
        // The picked suggestion becomes the search model's query, after the earlier search.
        assertEquals("mammoth", EncyclopediaSearchModel.instance().getQuery());
    }

    @Test
    public void searchCountsAndListsTheMultimediaHitsAndWarnsOfNoHits() throws Exception {
        search("elephant herd");
        final JFrame main = AppMain.instance().getMainFrame();
        // This query gives one multimedia hit; its count button is clicked to list it.
        SwingTestSupport.click((AbstractButton) waitFor("no multimedia count", new Callable() {
            public Object call() {
                return SwingTestSupport.button(main, "Multimedia (1)");
            }
        }));
        waitFor("no multimedia hit listed", new Callable() {
            public Object call() {
                return findShowing(main, SearchCardComponent.class);
            }
        });
        // A query with no hits must show the no-results label.
        search("zzqxv");
        waitFor("no warning of no hits", new Callable() {
            public Object call() {
                return SwingTestSupport.label(main, "No results were found.");
            }
        });
    }

    @Test
    public void unknownArticleOpensNoWindowAndLogsTheFactoryError() throws Exception {
        // Synchronized, since the logged events are added on the logging thread and read by the
        // waiting test.
        final List logged = Collections.synchronizedList(new ArrayList());
        // Keeps only events of warning level and above, the level at which the load failure is
        // logged.
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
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
        // Only the frame worker's logger is watched, so only its failure is caught.
        Logger worker = Logger.getLogger(BritannicaDesktopFrameWorker.class);
        worker.addAppender(appender);
        try {
            // ArticleIdentifier 999999 is not in the sample content, so its load fails.
            Broadcaster.get().broadcastMessage(new RenderContentRequest(page(new ArticleIdentifier(999999))));
            // Returns null until an event is logged, then the first one.
            LoggingEvent event = (LoggingEvent) waitFor(new Callable() {
                public Object call() {
                    return logged.isEmpty() ? null : logged.get(0);
                }
            });
            assertEquals(Level.WARN, event.getLevel());
            // The logged event carries the content factory's exception.
            assertTrue(event.getThrowableInformation().getThrowable() instanceof ContentFactoryException);
            // A failed load leaves the desktop without a window.
            assertEquals(0, _desktop.getAllFrames().length);
        } finally {
            // The appender is removed in finally, so later tests log only to the usual appenders.
            worker.removeAppender(appender);
        }
    }
}
