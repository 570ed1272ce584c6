/*
 * Drives the KNav2 dialogs on the event thread against a real frame. setUp installs the look and
 * feel with the EB theme, builds a frame holding the desktop pane, lets KNav2Factory attach to it
 * and makes the frame the root dialog owner. It also records each RenderContentRequest whose
 * identifier is a PageIdentifier. A test broadcasts a launch request, polls the open windows until
 * the dialog shows, then reads the dialog's private _brain by reflection to check its active
 * thought and its parent, child and jump generations. tearDown undoes each global change: the
 * broadcaster savepoint, the frame and its dialogs, the look and feel, and the dialog owner.
 */
package com.elmerel.cd.gui.knav2;

import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.BritannicaDesktopPane;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.KNav2Identifier;
import com.thebrain.bfc.control.BrainEvent;
import com.thebrain.bfc.model.Brain;
import com.thebrain.bfc.model.Generations;
import com.thebrain.bfc.model.Thought;
import com.thebrain.bfc.view.BrainPanel;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The BrainStormer dialogs of the desktop program, as AppMain and its desktop pane join them:
 * KNav2Factory registers the listener on the main frame, and a BrainStormer link (the
 * RenderContentRequest of a KNav2Identifier that FeaturePanel broadcasts) opens the graph on the
 * sample topics of data/db/knav2.sql.
 */
public class KNav2DialogTest {

    private MessageBroadcasterSavepoint _savepoint;
    /**
     * UIManager's look and feel is global, so the one in place before the test is kept for
     * tearDown.
     */
    private LookAndFeel _lookAndFeel;
    private JFrame _frame;
    /**
     * This is the root dialog owner from before the test, put back in tearDown.
     */
    private JFrame _owner;
    /**
     * Only page requests are added, so the KNav2Identifier launch request the test broadcasts
     * itself is never counted here.
     */
    private final List _requests = new ArrayList();

    @Before
    public void setUp() throws Exception {
        // Taken first, so that restoring it removes every listener added during setUp, the
        // recording one included.
        _savepoint = Broadcaster.get().getSavepoint();
        // the sample databases' driver, as the program's start loads it
        Class.forName("org.axiondb.jdbc.AxionDriver");
        _lookAndFeel = UIManager.getLookAndFeel();
        BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();
        // The theme is chosen before the look and feel is installed, so the installed instance
        // draws with the EB theme.
        plaf.setTheme(Library.EB.getId());
        UIManager.setLookAndFeel(plaf);
        // The Swing components are built on the event thread, and invokeAndWait blocks so that
        // _frame and _owner are set before any test runs.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _frame = new JFrame();
                _frame.getContentPane().add(new BritannicaDesktopPane());
                KNav2Factory.getInstance().initListeners(_frame);
                // The old owner is saved before it is replaced, so that tearDown can restore it.
                _owner = Globals.getRootDialogOwner();
                Globals.setRootDialogOwner(_frame);
            }
        });
        Broadcaster.get().registerListener(RenderContentRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message m) {
                if (((RenderContentRequest) m).getContentIdentifier() instanceof PageIdentifier) {
                    _requests.add(m);
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Restoring the savepoint removes the listeners registered since setUp began, including
        // the recording one.
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Disposing runs on the event thread, and invokeAndWait makes tearDown wait until
                // the windows are gone.
                _frame.dispose(); // and the BrainStormer dialogs it owns
            }
        });
        UIManager.setLookAndFeel(_lookAndFeel);
        Globals.setRootDialogOwner(_owner);
    }

    @Test
    public void launchShowsTheTopicAndAClickOpensAnotherTopicsArticle() throws Exception {
        // Topic 5644 is the elephant topic in the sample graph.
        broadcast(new RenderContentRequest(new KNav2Identifier(5644)));
        // The dialog appears only after work outside this call, so the test polls rather than
        // looking right away.
        KNav2ViewDialog dialog = (KNav2ViewDialog) waitForShowing(KNav2ViewDialog.class);
        Brain brain = (Brain) field(dialog, "_brain");
        assertEquals("elephant", brain.getActiveThought().getName());
        Generations g = brain.getGenerations();
        // The names appear in the order that Generations lists them, joined by List.toString.
        assertEquals("[Africa, Mammals]", names(g, Generations.PARENT));
        assertEquals("[elephant behaviour, elephants and people]", names(g, Generations.CHILD));
        assertEquals("[Hannibal, ivory, mammoth]", names(g, Generations.JUMP));

        final BrainPanel panel = (BrainPanel) find(dialog, BrainPanel.class);
        // The jump list is [Hannibal, ivory, mammoth], so index 2 is the mammoth thought.
        final Thought mammoth = (Thought) g.getThoughtsOfType(Generations.JUMP).get(2);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Activating a thought as the target stands in for a user's click. It is done on
                // the event thread like any click would be.
                panel.getBrainContext().activate(mammoth, BrainEvent.TARGET_THOUGHT);
            }
        });
        // That makes exactly one page request, the one for the clicked topic's article, because
        // the launch request was filtered out.
        assertEquals(1, _requests.size());
        ArticleIdentifier opened = (ArticleIdentifier) ((PageIdentifier) ((RenderContentRequest) _requests.get(0))
                .getContentIdentifier()).getDelegateContentIdentifier();
        assertEquals(5645, opened.getArticleId());
        assertEquals(9005645, opened.getTocId());
        assertEquals("mammoth", brain.getActiveThought().getName());
        // After activation, the graph is centred on mammoth, so its own parents and jumps are
        // shown.
        assertEquals("[Mammals]", names(brain.getGenerations(), Generations.PARENT));
        assertEquals("[elephant]", names(brain.getGenerations(), Generations.JUMP));
    }

    @Test
    public void minimizeAndRestore() throws Exception {
        // Topic 7003 is Lisbon in the sample graph.
        broadcast(new RenderContentRequest(new KNav2Identifier(7003)));
        final KNav2ViewDialog dialog = (KNav2ViewDialog) waitForShowing(KNav2ViewDialog.class);
        assertEquals("Lisbon", ((Brain) field(dialog, "_brain")).getActiveThought().getName());

        click(dialog, "Minimize");
        // The minimized view is found by scanning the showing windows, not through the dialog.
        KNav2MinimizedViewDialog minimized = (KNav2MinimizedViewDialog) showing(KNav2MinimizedViewDialog.class);
        assertNotNull("the minimized view is not shown", minimized);
        assertFalse(dialog.isVisible());

        click(minimized, "Restore");
        assertTrue(dialog.isVisible());
        assertFalse(minimized.isVisible());
        // Restoring shows the same dialog again, with the brain still centred where it was.
        assertEquals("Lisbon", ((Brain) field(dialog, "_brain")).getActiveThought().getName());
    }

    /** Broadcasts on the Swing thread, as the desktop program's links do, and lets it settle. */
    private static void broadcast(final Message message) throws Exception {
        // The first call runs the broadcast on the event thread. The second queues an empty task,
        // and because the event queue runs tasks in order, it returns only after every event the
        // handlers queued during the broadcast has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Broadcaster.get().broadcastMessage(message);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static void click(Container parent, final String text) throws Exception {
        // The button is looked up by its text. The assertion turns a missing button into a named
        // failure instead of a NullPointerException inside the runnable.
        final AbstractButton button = button(parent, text);
        assertNotNull("no button " + text, button);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** The shown window of that class, once the desktop pane's worker has had the link shown. */
    private static Window waitForShowing(Class type) throws Exception {
        // The deadline is 20 seconds. Each pass flushes the event queue, then checks for the
        // window, then sleeps 50 ms before trying again.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            Window shown = showing(type);
            if (shown != null) {
                return shown;
            }
            Thread.sleep(50);
        }
        fail("no " + type.getName() + " shown");
        // This line is never reached because fail throws, but the compiler still needs a return.
        return null;
    }

    private static Window showing(Class type) {
        // getWindows also returns hidden windows, so isShowing filters out dialogs that are
        // minimized away or not yet shown. The first showing window of the class wins.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (type.isInstance(windows[i]) && windows[i].isShowing()) {
                return windows[i];
            }
        }
        return null;
    }

    /**
     * The result is in the form "[Africa, Mammals]", in the order of the Generations list for that
     * relation type.
     */
    private static String names(Generations g, int type) {
        List names = new ArrayList();
        List thoughts = g.getThoughtsOfType(type);
        for (int i = 0; i < thoughts.size(); i++) {
            names.add(((Thought) thoughts.get(i)).getName());
        }
        return names.toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
