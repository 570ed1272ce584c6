/*
 * Drives the dictionary and thesaurus frame and the translator frame the way a user would: it sets
 * field text, sends key releases and radio clicks on the Swing thread, then polls the rendered
 * page until an expected phrase appears. The Axion driver and the look and feel are set up once
 * for the class. Each test that opens a window stores it in _frame so the shared teardown disposes
 * it. Two tests skip the windows: one calls the headword-list builder directly, and the other
 * feeds a protocol request to the loader listener over a named in-memory database.
 */
package com.elmerel.cd.core.mw;

import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.pageText;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.webrenderer.event.ProtocolEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dictionary &amp; thesaurus window on the install database (data/install) and the
 * Spanish-English translator on MW_DATA, driven as a user types and clicks.
 */
public class DictionaryWindowsTest {

    /**
     * Only the tests that open a window set this; it stays null otherwise, which is why tearDown
     * checks it.
     */
    private JFrame _frame;

    @BeforeClass
    public static void loadDriver() throws Exception {
        // Loading the class registers the Axion driver with DriverManager, which must happen
        // before any jdbc:axiondb connection is asked for.
        Class.forName("org.axiondb.jdbc.AxionDriver");
        // the look the programs set before any window: it draws the frame's buttons
        BritannicaLookAndFeel.instance().setTheme("EB");
        // The theme is set on the instance before it is installed, so the first frame is built
        // with that theme already active.
        UIManager.setLookAndFeel(BritannicaLookAndFeel.instance());
    }

    @After
    public void tearDown() throws Exception {
        // invokeAndWait blocks until disposal has run on the event thread, so the next test never
        // starts while the old window is still up.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (_frame != null) {
                    _frame.dispose();
                }
            }
        });
    }

    @Test
    public void aTypedWordShowsItsEntryAndTheThesaurusItsSynonyms() throws Exception {
        LibraryModel.instance().setLibrary(Library.EB);
        // The frame is built inside the Callable given to onSwing, and the returned Object is cast
        // back to the frame type.
        final DictionaryThesaurusFrame frame = (DictionaryThesaurusFrame) onSwing(new Callable() {
            public Object call() {
                return new DictionaryThesaurusFrame(null, "");
            }
        });
        _frame = frame;

        // A prefix such as "app" gives a headword list, not an entry. waitForText returns the
        // whole page once "ply" appears, and the assertion then checks that same page for two
        // dotted headwords.
        type(frame._queryField, "app");
        String list = waitForText(frame, "ply");
        assertTrue("a prefix lists its headwords: " + list,
                   list.indexOf("ap\u00b7ple") != -1 && list.indexOf("ap\u00b7pear") != -1);

        // typed as the list shows it: the dot comes URL-encoded
        type(frame._queryField, "hap\u00b7py");
        waitForText(frame, "enjoying or characterized by well-being");

        type(frame._queryField, "quick");
        waitForText(frame, "acting or capable of acting with speed");

        onSwing(new Callable() {
            public Object call() {
                // radio walks the component tree, so it runs inside the Swing task together with
                // doClick, which fires the button as a real click would.
                radio(frame, "Thesaurus").doClick();
                return null;
            }
        });
        // Switching modes re-renders the query still in the field, "quick", as a thesaurus page,
        // so no retyping is needed.
        String thesaurus = waitForText(frame, "Synonyms");
        assertTrue(thesaurus, thesaurus.indexOf("rapid, speedy, swift") != -1);

        type(frame._queryField, "zzyzx");
        waitForText(frame, "No results found.");

        // with the field emptied, switching to the dictionary asks for a word
        onSwing(new Callable() {
            public Object call() {
                // Clearing the field and clicking happen in one Swing task, so the mode switch
                // sees an empty query and shows the prompt page.
                frame._queryField.setText("");
                radio(frame, "Dictionary").doClick();
                return null;
            }
        });
        waitForText(frame, "To look up a word, type your search above.");
    }

    @Test
    public void theHeadwordListPageReadsTheSortLetterTable() throws Exception {
        // The link it checks carries the source code uppercased and the word lowercased: "mwsd"
        // with "Hap" must give "mw:MWSD:happy".
        String page = new DictionaryThesaurusImpl().getHeadwordList("mwsd", "Hap");
        assertTrue(page, page.indexOf("href=\"mw:MWSD:happy\"") != -1);
    }

    @Test
    public void aListedHeadwordWhoseEntryIsMissingStaysALink() throws Exception {
        // Every jdbc:axiondb:noentry connection opens the same named in-memory database, so the
        // listener's own connection below reads the tables created here.
        Statement sql = DriverManager.getConnection("jdbc:axiondb:noentry").createStatement();
        sql.execute("CREATE TABLE MWXX_HEADWORD_Q (EQUIVALENT VARCHAR(100), HEADWORD VARCHAR(100), SORT_HEADWORD VARCHAR(100))");
        sql.execute("INSERT INTO MWXX_HEADWORD_Q VALUES ('quack', 'quack', 'quack')");
        // The entry table is created empty, so "quack" is listed as a headword but has no entry to
        // show.
        sql.execute("CREATE TABLE MWXX_ENTRY (HEADWORD VARCHAR(100), ENTRY VARCHAR(100))");
        // onOpen fills the event's data with the page bytes, which the test then decodes as UTF-8.
        ProtocolEvent request = new ProtocolEvent(this, "mw:MWXX:quack");
        // getConnection is overridden so the listener queries the tables created above.
        new DictionaryThesaurusLoaderListener() {
            protected Connection getConnection() throws SQLException {
                return DriverManager.getConnection("jdbc:axiondb:noentry");
            }
        }.onOpen(request);
        String page = new String(request.getData(), "UTF8");
        assertTrue(page, page.indexOf("<a href=\"mw:MWXX:quack\">quack</a>") != -1);
        // SHUTDOWN closes the named database, so its tables do not carry over into another test
        // that uses the same name.
        sql.execute("SHUTDOWN");
    }

    @Test
    public void aSpanishWordTranslates() throws Exception {
        final DictionaryFrame frame = (DictionaryFrame) onSwing(new Callable() {
            public Object call() {
                return new DictionaryFrame();
            }
        });
        _frame = frame;
        waitForText(frame, "manzana");

        onSwing(new Callable() {
            public Object call() {
                // The query and the direction change share one Swing task, so the lookup the click
                // starts already sees "Casa". The capitalised word must still find the entry.
                frame._queryField.setText("Casa");
                radio(frame, "espa\u00f1ol a ingl\u00e9s").doClick();
                return null;
            }
        });
        String page = waitForText(frame, "house, home");
        assertTrue(page, page.indexOf("to get married") != -1);

        // After the direction switch, typed text is looked up Spanish to English, so the
        // no-results message is the Spanish one.
        type(frame._queryField, "xyz");
        waitForText(frame, "No se encontraron resultados.");
    }

    /** Types the text as the user does: the field changes, then a key is released. */
    private static void type(final JTextField field, final String text) throws Exception {
        onSwing(new Callable() {
            public Object call() {
                field.setText(text);
                // dispatchEvent delivers the release to the field's listeners at once, on the
                // Swing thread, after the text is in place. The key code and character are always
                // 'a', whatever text was set.
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                                 KeyEvent.VK_A, 'a'));
                return null;
            }
        });
    }

    /**
     * Depth-first search for the first JRadioButton whose text equals the label exactly; it
     * returns null when none matches. The radio check comes first because a JRadioButton is itself
     * a Container, so a button that does not match is searched into like any other container. The
     * loop stops as soon as found is non-null.
     */
    private static JRadioButton radio(Container c, String label) {
        JRadioButton found = null;
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length && found == null; i++) {
            if (children[i] instanceof JRadioButton && label.equals(((JRadioButton) children[i]).getText())) {
                found = (JRadioButton) children[i];
            } else if (children[i] instanceof Container) {
                found = radio((Container) children[i], label);
            }
        }
        return found;
    }
    /** Polls the page shown in the frame until it holds the text, for up to 20 seconds. */
    private static String waitForText(final JFrame frame, final String text) throws Exception {
        // The deadline is 20000 ms and each round sleeps 50 ms, so there are at most about 400
        // reads of the page, each made on the Swing thread.
        long end = System.currentTimeMillis() + 20000;
        String shown = "";
        while (System.currentTimeMillis() < end) {
            shown = (String) onSwing(new Callable() {
                public Object call() throws Exception {
                    return pageText(frame.getContentPane());
                }
            });
            if (shown.indexOf(text) != -1) {
                return shown;
            }
            Thread.sleep(50);
        }
        // fail throws an AssertionError, so the return below is never reached; the message carries
        // the last page text read.
        fail("'" + text + "' not shown; the page shows: " + shown);
        return null;
    }

}
