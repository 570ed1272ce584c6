/*
 * Builds a BrowseResultsNavigator on a fresh BrowseModel inside a frame and selects it. It then
 * sets type-ahead text on the model and waits for the A-Z list's current index to change. The
 * index it settles on is looked up in the EB content bundle's browse autocomplete index to check
 * the title there. Every read and write of the Swing components runs on the event thread; waitFor
 * repeats a task there until the task returns non-null. setUp records a broadcaster savepoint, and
 * tearDown restores it before disposing the frame.
 */
package com.elmerel.cd.gui;

import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.cd.DesktopTestSupport.openFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elmerel.cd.autocomplete.BrowseAutoCompleteIndex;
import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexElement;
import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexIdentifier;
import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The desktop program's browse results (BrowseResultsNavigator, the lower half of BrowsePanel):
 * selected, it shows the A-Z list of the library's BrowseAutoCompleteIndex, and the letters of the
 * "Go to letter(s)" field (BrowseNavigator hands them to the shared BrowseModel) move the list to
 * the first title with that prefix.
 */
public class AZBrowseTypeAheadTest {

    /**
     * Taken before the panel is built, so restoring it puts the broadcaster back to how it was
     * before this test's components existed.
     */
    private MessageBroadcasterSavepoint _savepoint;
    private JFrame _frame;
    private BrowseModel _model;
    private BrowseResultsNavigator _panel;

    @Before
    public void setUp() throws Exception {
        Class.forName("org.axiondb.jdbc.AxionDriver");
        _savepoint = Broadcaster.get().getSavepoint();
        LibraryModel.instance().setLibrary(Library.EB);
        // The model and the panel are created inside the Callable and kept in fields, so the test
        // can drive the model and search the panel for its list.
        _frame = openFrame(new Callable() {
            public Object call() {
                _model = new BrowseModel();
                _panel = new BrowseResultsNavigator(_model);
                return _panel;
            }
        }, 300, 700);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _panel.setSelected(true);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The broadcaster is restored first, and only then is the frame disposed on the Swing
        // thread.
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _frame.dispose();
            }
        });
    }

    @Test
    public void typedLettersMoveTheListToTheirFirstTitle() throws Exception {
        // getNodeAt turns a list position from getCurrentIndex into the node whose title is
        // asserted.
        BrowseAutoCompleteIndex index = ((BrowseAutoCompleteIndexElement) ContentManager.getInstance()
            .getContentBundle("EB").getChainedContentFactory()
            .getContentElement(new BrowseAutoCompleteIndexIdentifier())).getBrowseAutoCompleteIndex();
        // find may return null until the list has been added to the panel, so waitFor keeps
        // polling until it appears.
        final AZBrowseResultsPanel list = (AZBrowseResultsPanel) waitFor(new Callable() {
            public Object call() {
                return find(_panel, AZBrowseResultsPanel.class);
            }
        });

        // The first search compares against 0, so it only passes if "mam" lands past index 0. The
        // second compares against the position left by "mam", so a move from mammoth to Lisbon
        // counts.
        assertEquals("mammoth", index.getNodeAt(typeUntilMoved("mam", list, 0)).getTitle());
        assertEquals("Lisbon", index.getNodeAt(typeUntilMoved("lis", list, currentIndex(list))).getTitle());
    }

    /** Types the text again each second until the list moves (the list may still be loading at first). */
    private int typeUntilMoved(final String text, final AZBrowseResultsPanel list, final int from) throws Exception {
        // Up to 20 rounds of about 1 s each: type the text, then check the index every 50 ms.
        // Retyping covers text that was set before the list had finished loading.
        for (int i = 0; i < 20; i++) {
            type(text);
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                int at = currentIndex(list);
                // A change in either direction counts as a move.
                if (at != from) {
                    return at;
                }
                Thread.sleep(50);
            }
        }
        fail("the list did not move for " + text);
        return -1;
    }

    private void type(final String text) throws Exception {
        // The model is changed on the Swing thread, as the navigator's field would change it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // what BrowseNavigator's field does on each key
                _model.setBrowseTypeAhead(text);
            }
        });
    }

    private static int currentIndex(final AZBrowseResultsPanel list) throws Exception {
        // The Integer wrapper is never null, so this waitFor returns on its first round; it serves
        // only to read the index on the Swing thread.
        return ((Integer) waitFor(new Callable() {
            public Object call() {
                return Integer.valueOf(list.getCurrentIndex());
            }
        })).intValue();
    }
    /** Polls the Swing thread until the task answers something, for up to 20 seconds. */
    private static Object waitFor(final Callable task) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // A one-element array lets the Runnable hand back its value. A checked exception from
            // the task is wrapped in a RuntimeException, which invokeAndWait rethrows inside an
            // InvocationTargetException.
            final Object[] result = new Object[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result[0] = task.call();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            if (result[0] != null) {
                return result[0];
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("timed out");
        return null;
    }
}
