/*
 * Starts the whole desktop program once for the class through DesktopTestSupport and drives its
 * dictionary through broadcasts, the dictionary card's controls and an article frame. It then
 * reads the text of the desktop's internal windows to see what opened. A lookup sets the card's
 * field and sends Enter, and clickHit waits for a hit-list document other than the one seen
 * before, so a list left by an earlier search is not clicked. Opened entries are found by walking
 * the DOM of each InternalHTMLFrame until one contains the expected text. All tests share one
 * running program and one savepoint, and nothing here closes the entry windows a test opens, so
 * they remain for later tests.
 */
package com.elmerel.cd.core.gui;

import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.clickText;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.SwingTestSupport.waitForWindow;
import static com.elmerel.cd.DesktopTestSupport.desktop;
import static com.elmerel.cd.DesktopTestSupport.page;
import static com.elmerel.cd.DesktopTestSupport.waitForTitled;
import static com.elmerel.cd.DesktopTestSupport.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.AppMain;
import com.elmerel.cd.DesktopTestSupport;
import com.elmerel.cd.gui.DictionarySearchComboBox;
import com.elmerel.cd.gui.InternalArticleFrame;
import com.elmerel.cd.gui.InternalHTMLFrame;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.LayoutImage;
import com.elmerel.cd.htmllayout.impl.HtmlRenderComponentImpl;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The dictionary of the desktop program as AppMain starts it. The dictionary card: a word typed in
 * its field lists its hits, a hit opens the entry in a window (its header band in grey), the
 * thesaurus lists synonyms (definition, synonyms and antonyms on lines of their own) and an unknown
 * word shows the card's no-results warning. A word double-clicked in an article opens its entry, an
 * unknown one says there is none.
 */
public class DesktopDictionaryTest {

    /**
     * Static because the program is started and stopped once for the class, not once per test.
     */
    private static MessageBroadcasterSavepoint _savepoint;

    @BeforeClass
    public static void start() throws Exception {
        _savepoint = DesktopTestSupport.startProgram();
    }

    @AfterClass
    public static void stop() throws Exception {
        DesktopTestSupport.stopProgram(_savepoint);
    }

    @Test
    public void aTypedWordOpensItsEntryTheThesaurusItsSynonymsAndAnUnknownWordWarns() throws Exception {
        final DictionaryThesaurusNavigator navigator = showDictionaryCard();

        // Dictionary mode first. clickHit is given null, so any shown, non-null list document is
        // accepted.
        lookUp(navigator, "quick");
        clickHit("quick", null);
        waitForWindowText("acting or capable of acting with speed");
        assertHeaderBandShows();

        // Switches the card to thesaurus mode. The list document is captured after the switch but
        // before the next lookup, so clickHit waits until the thesaurus list replaces it.
        onSwing(new Callable() {
            public Object call() {
                thesaurusButton(navigator).doClick();
                return null;
            }
        });
        Object dictionaryHits = DictionaryThesaurusHitListPanel.instance().getHitListCanvas().getDocument();
        lookUp(navigator, "quick");
        clickHit("quick", dictionaryHits);
        String thesaurus = waitForWindowText("Synonyms");
        assertTrue(thesaurus, thesaurus.indexOf("rapid, speedy, swift") != -1);
        // the definition, the synonyms and the antonyms each stand on a line of their own
        InternalHTMLFrame entry = (InternalHTMLFrame) waitForTitled(InternalHTMLFrame.class, "Thesaurus: quick");
        HtmlRenderComponent renderer = entry.getRenderer();
        // Each where call gives a point for the text in the renderer, and a smaller y is higher on
        // the page. The checks therefore require the definition above Synonyms and Synonyms above
        // Antonyms.
        int definition = where(renderer, "with speed").y;
        int synonyms = where(renderer, "Synonyms").y;
        assertTrue(definition < synonyms && synonyms < where(renderer, "Antonyms").y);

        // no hits: the card hides its list and shows its warning
        lookUp(navigator, "zzyzx");
        // The only success condition is the hit list panel no longer being visible. The warning
        // itself is not inspected.
        waitFor(new Callable() {
            public Object call() {
                return DictionaryThesaurusHitListPanel.instance().isVisible() ? null : Boolean.TRUE;
            }
        });
    }

    @Test
    public void aDictionaryEntryLinksToItsThesaurusEntry() throws Exception {
        final DictionaryThesaurusNavigator navigator = showDictionaryCard();
        // The current list document, taken before the lookup, so clickHit only clicks the list
        // this lookup produces.
        final Object before = DictionaryThesaurusHitListPanel.instance().getHitListCanvas().getDocument();
        onSwing(new Callable() {
            public Object call() {
                ((JToggleButton) find(navigator, JToggleButton.class)).doClick();
                return null;
            }
        });
        lookUp(navigator, "quick");
        clickHit("quick", before);
        waitForWindowText("acting or capable of acting with speed");
        // The selected internal frame is the entry just opened. Its Thesaurus button is looked up
        // there, and the callable answers null until that button exists.
        final JButton thesaurus = (JButton) waitFor("no thesaurus cross-link", new Callable() {
            public Object call() {
                JInternalFrame frame = desktop().getSelectedFrame();
                return frame == null ? null : button(frame, "Thesaurus");
            }
        });
        onSwing(new Callable() {
            public Object call() {
                thesaurus.doClick();
                return null;
            }
        });
        waitForWindowText("rapid, speedy, swift");
    }

    @Test
    public void aWordDoubleClickedInAnArticleOpensItsEntryAndAnUnknownOneSaysSo() throws Exception {
        // page builds the PageIdentifier the request needs from the ArticleIdentifier.
        PageIdentifier article = page(new ArticleIdentifier(5644));
        Broadcaster.get().broadcastMessage(new RenderContentRequest(article));
        // Picks the first article frame whose unwrapped content identifier is an
        // ArticleIdentifier. Other InternalArticleFrames on the desktop may show something else.
        final InternalArticleFrame frame = (InternalArticleFrame) waitFor(new Callable() {
            public Object call() {
                JInternalFrame[] frames = desktop().getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] instanceof InternalArticleFrame
                            && article((InternalArticleFrame) frames[i]) instanceof ArticleIdentifier) {
                        return frames[i];
                    }
                }
                return null;
            }
        });

        // what the article's renderer hands on for a double-clicked word
        onSwing(new Callable() {
            public Object call() {
                // Passed with a trailing comma, as a word taken from running text can carry one.
                // The expected entry text shows that the comma does not stop the lookup.
                frame.handleDoubleClick("Apple,");
                return null;
            }
        });
        waitForWindowText("edible fruit of a tree of the rose family");

        // Queued with invokeLater so the test thread moves on to wait for the dialog, instead of
        // waiting on the handler while that dialog is open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.handleDoubleClick("zzyzx");
            }
        });
        // The dialog is the first JDialog that holds a JOptionPane. Its message is read before the
        // dialog is disposed on the Swing thread.
        final JDialog notFound = (JDialog) waitForWindow(JDialog.class, JOptionPane.class);
        String message = String.valueOf(((JOptionPane) find(notFound, JOptionPane.class)).getMessage());
        onSwing(new Callable() {
            public Object call() {
                notFound.dispose();
                return null;
            }
        });
        assertTrue(message, message.indexOf("No definition found for: \"zzyzx\"") != -1);
    }

    /** The entry window's header band is drawn in its grey, with its images (from the page's img/ folder). */
    private static void assertHeaderBandShows() throws Exception {
        // Paints the renderer's component into an off-screen RGB image and samples the pixel at
        // the horizontal centre, 4 pixels down, masked to 24 bits. The answer joins that colour in
        // hex with whether the layout engine holds the toolbar image as a LayoutImage.
        Object shown = onSwing(new Callable() {
            public Object call() {
                // The selected frame is taken to be the entry just opened. If it is not an
                // InternalHTMLFrame, the cast fails.
                HtmlRenderComponentImpl renderer = (HtmlRenderComponentImpl) ((InternalHTMLFrame) desktop().getSelectedFrame()).getRenderer();
                JComponent c = renderer.getComponent();
                BufferedImage page = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = page.createGraphics();
                c.paint(g);
                g.dispose();
                return Integer.toHexString(page.getRGB(c.getWidth() / 2, 4) & 0xFFFFFF) + " "
                    + (renderer.getHtmlLayoutEngine().getObject("img/bcd06_toolbar_find.png") instanceof LayoutImage);
            }
        });
        assertEquals("the band's colour, its toolbar image laid out", "e5e5e5 true", shown);
    }

    /** Shows the dictionary card as the toolbar's dictionary button does; answers its navigator. */
    private static DictionaryThesaurusNavigator showDictionaryCard() throws Exception {
        // Three broadcasts in order: hide the homepage, show the control panel, then switch it to
        // the dictionary navigator. The navigator counts only once it is showing.
        Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
        Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
        Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.DICTIONARY));
        final Container main = AppMain.instance().getMainFrame().getContentPane();
        return (DictionaryThesaurusNavigator) waitFor(new Callable() {
            public Object call() {
                Component c = find(main, DictionaryThesaurusNavigator.class);
                return c != null && c.isShowing() ? c : null;
            }
        });
    }

    /**
     * Unwraps a PageIdentifier to the identifier it delegates to. Any other identifier is returned
     * as it is.
     */
    private static ContentIdentifier article(InternalArticleFrame frame) {
        ContentIdentifier cid = frame.getCurrentContentIdentifier();
        return cid instanceof PageIdentifier ? ((PageIdentifier) cid).getDelegateContentIdentifier() : cid;
    }

    /** Types the word into the card's field and presses Enter. */
    private static void lookUp(final DictionaryThesaurusNavigator navigator, final String word) throws Exception {
        onSwing(new Callable() {
            public Object call() {
                DictionarySearchComboBox box = (DictionarySearchComboBox) find(navigator, DictionarySearchComboBox.class);
                JTextComponent editor = (JTextComponent) box.getEditor().getEditorComponent();
                editor.setText(word);
                // A KEY_PRESSED event for Enter, with no modifiers, is dispatched straight to the
                // editor in place of a real key press, to start the search.
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                                  KeyEvent.VK_ENTER, '\n'));
                return null;
            }
        });
    }

    private static JToggleButton thesaurusButton(DictionaryThesaurusNavigator navigator) {
        // the second of the dictionary/thesaurus pair
        JToggleButton first = (JToggleButton) find(navigator, JToggleButton.class);
        Container row = first.getParent();
        Component[] children = row.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JToggleButton && children[i] != first) {
                return (JToggleButton) children[i];
            }
        }
        return null;
    }

    /**
     * The hit list's canvas component, which is what clickText clicks on.
     */
    private static Component hitList() {
        return DictionaryThesaurusHitListPanel.instance().getHitListCanvas().getCanvas();
    }

    /** Clicks the hit of the card's list once a list other than the one given shows it. */
    private static void clickHit(final String text, final Object before) throws Exception {
        waitFor(new Callable() {
            public Object call() throws Exception {
                Object shown = DictionaryThesaurusHitListPanel.instance().getHitListCanvas().getDocument();
                // Not ready while there is no document, while the document is the one passed in or
                // while the panel is hidden. A null before accepts any document.
                if (shown == null || shown == before || !DictionaryThesaurusHitListPanel.instance().isVisible()) {
                    return null;
                }
                // The click is tried on each poll, since the hit may not be laid out yet. TRUE
                // ends the wait.
                return clickText(hitList(), text, 1) ? Boolean.TRUE : null;
            }
        });
    }

    /** The text of the desktop window that shows the given text, once one does. */
    private static String waitForWindowText(final String text) throws Exception {
        return (String) waitFor(new Callable() {
            public Object call() throws Exception {
                JInternalFrame[] frames = desktop().getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    // Frames other than InternalHTMLFrame give a null document, which collectText
                    // turns into empty text.
                    Document page = frames[i] instanceof InternalHTMLFrame
                            ? ((InternalHTMLFrame) frames[i]).getRenderer().getDocument() : null;
                    StringBuffer shown = new StringBuffer();
                    collectText(page, shown);
                    if (shown.indexOf(text) != -1) {
                        return shown.toString();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Depth-first walk that appends text node values in document order, with nothing added between
     * nodes, so words from adjacent elements run together.
     */
    private static void collectText(Node node, StringBuffer text) {
        if (node == null) {
            return;
        }
        if (node.getNodeType() == Node.TEXT_NODE) {
            text.append(node.getNodeValue());
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            collectText(child, text);
        }
    }
}
