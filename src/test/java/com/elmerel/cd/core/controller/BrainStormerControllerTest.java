/*
 * Drives the BrainStormer graph inside a frame built from a ContentPanelController and a
 * BrainStormerController, through the launch action and LaunchBrainMessage broadcasts, and reads
 * the graph state from the panel's private Brain field. setUp takes a broadcaster savepoint, loads
 * the Axion JDBC driver, selects the EB library and opens the frame. tearDown restores the
 * savepoint and disposes the find dialog and the frame on the Swing thread. After each launch,
 * settle lets queued Swing work run before the asserts. A last click on a child thought is checked
 * through the browser canvas that shows the article.
 */
package com.elmerel.cd.core.controller;

import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.cd.DesktopTestSupport.openFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.gui.actions.LaunchRootKNav2Action;
import com.elmerel.cd.gui.knav2.KNav2JPanel;
import com.elmerel.cd.message.LaunchBrainMessage;
import com.elmerel.cd.model.ContentModel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.thebrain.bfc.control.BrainEvent;
import com.thebrain.bfc.model.Brain;
import com.thebrain.bfc.model.Generations;
import com.thebrain.bfc.model.Thought;
import com.thebrain.bfc.view.BrainPanel;
import com.webrenderer.IMozillaBrowserCanvas;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The BrainStormer tab of the tabbed program, with the controllers EBFrame makes: the tool bar's
 * launch opens the graph at its root, a search hit's launch moves it to the hit's topic, and a
 * click on a topic opens its article in a content tab (sample graph data/db/knav2.sql).
 */
public class BrainStormerControllerTest {

    private MessageBroadcasterSavepoint _savepoint;
    private JFrame _frame;
    private ContentPanelController _controller;

    @Before
    public void setUp() throws Exception {
        // The savepoint is taken before any controller exists, so tearDown can put the broadcaster
        // back to its state before this test.
        _savepoint = Broadcaster.get().getSavepoint();
        // the sample databases' driver, as EBFrame's start loads it
        Class.forName("org.axiondb.jdbc.AxionDriver");
        LibraryModel.instance().setLibrary(Library.EB);
        _frame = openFrame(new Callable() {
            public Object call() {
                // Single content is cleared before the view is built and again in tearDown, so
                // each test starts and ends with it null.
                ContentModel.instance().setSingleContent(null);
                _controller = new ContentPanelController();
                // The instance is not kept: the test reaches its work only through _controller and
                // broadcasts.
                new BrainStormerController(_controller);
                return _controller.getView();
            }
        }, 900, 600);
    }

    @After
    public void tearDown() throws Exception {
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        // Disposal runs on the Swing thread and this call waits for it, so the next test does not
        // start while these windows are still live.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _controller.getContentPanel().getFindDialog().dispose();
                _frame.dispose();
                ContentModel.instance().setSingleContent(null);
            }
        });
    }

    @Test
    public void launchesOpenTheGraphAndAClickedTopicOpensItsArticle() throws Exception {
        new LaunchRootKNav2Action().actionPerformed(null);
        settle();
        final KNav2JPanel panel = (KNav2JPanel) onSwing(new Callable() {
            public Object call() {
                return _controller.getActiveComponent();
            }
        });
        // The Brain is read by reflection from the panel's private _brain field, so the test can
        // check the active thought and its generations directly.
        Brain brain = (Brain) field(panel, "_brain");
        assertEquals("Knowledge", brain.getActiveThought().getName());
        assertEquals("[Geography, Life sciences, Sports and recreation]", names(brain, Generations.CHILD));

        // A launch for article 7002 is expected to make the topic "Sports: Year in Review 2004"
        // active, with one parent and one jump.
        Broadcaster.get().broadcastMessage(new LaunchBrainMessage(7002, 0));
        settle();
        assertEquals("Sports: Year in Review 2004", brain.getActiveThought().getName());
        assertEquals("[Sports and recreation]", names(brain, Generations.PARENT));
        assertEquals("[Olympic Games]", names(brain, Generations.JUMP));

        Broadcaster.get().broadcastMessage(new LaunchBrainMessage(5644, 0));
        settle();
        assertEquals("elephant", brain.getActiveThought().getName());
        // The first child of "elephant" is the thought the test then activates as a click would.
        final Thought behaviour = (Thought) brain.getGenerations().getThoughtsOfType(Generations.CHILD).get(0);
        assertEquals("elephant behaviour", behaviour.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((BrainPanel) find(panel, BrainPanel.class)).getBrainContext()
                        .activate(behaviour, BrainEvent.TARGET_THOUGHT);
            }
        });
        // The callable returns null until the active canvas has a URL naming articleId=5644 and a
        // document, and returns the canvas after that; waitFor takes that canvas.
        IMozillaBrowserCanvas canvas = (IMozillaBrowserCanvas) waitFor(new Callable() {
            public Object call() {
                IMozillaBrowserCanvas c = _controller.getActiveBrowserCanvas();
                return (c != null && c.getURL() != null && c.getDocument() != null
                        && c.getURL().indexOf("articleId=5644") != -1) ? c : null;
            }
        });
        // Activating "elephant behaviour" is expected to open article 5644 at tocId 100003.
        assertTrue(canvas.getURL(), canvas.getURL().indexOf("tocId=100003") != -1);
        // Two tabs means the graph tab stays open and the article is added beside it, not in place
        // of it.
        assertEquals("the graph keeps its tab beside the article", 2, _controller.getTabbedPane().getTabCount());
        assertEquals("elephant behaviour", brain.getActiveThought().getName());
    }

    private static String names(Brain brain, int type) {
        // Names are collected in the order the generation lists them, and List.toString joins
        // them, e.g. "[Geography, Life sciences, Sports and recreation]".
        List names = new ArrayList();
        List thoughts = brain.getGenerations().getThoughtsOfType(type);
        for (int i = 0; i < thoughts.size(); i++) {
            names.add(((Thought) thoughts.get(i)).getName());
        }
        return names.toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so the field must be declared on that
        // class itself and not on a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Lets the Swing work the launch listeners queue run. */
    private static void settle() throws Exception {
        // Each invokeAndWait returns only after every event queued before it has run. A second
        // round also flushes the work that the first round's events queued.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }
}
