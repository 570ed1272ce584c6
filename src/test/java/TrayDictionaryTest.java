/*
 * Starts the tray dictionary program through its main method and drives it as a user would. It
 * waits for the visible frame titled with the dictionary's name, takes the first label in its
 * content pane as the icon, sends that label a right-button release, and reads the texts of the
 * popup's items. Clicking the student item must switch both the program's dictionary frame and the
 * shared library model to EBI. After each test every frame is disposed, so the next test starts
 * with none.
 */
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.model.LibraryModel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The tray dictionary program: its icon (in a plain window where the desktop has no tray, as under
 * Xvfb), the popup of dictionary families, and the dictionary window each item opens.
 */
public class TrayDictionaryTest {

    @After
    public void tearDown() throws Exception {
        // invokeAndWait disposes the frames on the Swing thread and blocks until that is done.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++) {
                    frames[i].dispose();
                }
            }
        });
    }

    @Test
    public void theTrayPopupOpensTheDictionaryOfEachFamily() throws Exception {
        TrayDictionary.main(new String[0]);
        // TrayDictionary.frame is read as soon as main returns, so main must already have created
        // it with the library EB.
        assertEquals("the first library's dictionary opens at start", "EB", TrayDictionary.frame.getLibrary());

        // Polls until the titled frame is visible and holds a label.
        final JLabel icon = (JLabel) waitFor(new Callable() {
            public Object call() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i].isVisible() && "Merriam Webster's Dictionary".equals(frames[i].getTitle())) {
                        return find(((JFrame) frames[i]).getContentPane(), JLabel.class);
                    }
                }
                return null;
            }
        });
        final JPopupMenu menu = (JPopupMenu) onSwing(new Callable() {
            public Object call() {
                // The release has popupTrigger true, button 3, point (2, 2), one click and no
                // modifiers, as a right click does; popupOf runs in the same Swing call, right
                // after the dispatch.
                icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                                                  2, 2, 1, true, MouseEvent.BUTTON3));
                return popupOf();
            }
        });
        assertNotNull("a click on the icon opens the popup", menu);
        final List labels = new ArrayList();
        final JMenuItem[] student = new JMenuItem[1];
        onSwing(new Callable() {
            public Object call() {
                Component[] items = menu.getComponents();
                // The cast requires every child of the popup to be a JMenuItem.
                for (int i = 0; i < items.length; i++) {
                    String text = ((JMenuItem) items[i]).getText();
                    labels.add(text);
                    if (text.indexOf("Student") != -1) {
                        student[0] = (JMenuItem) items[i];
                    }
                }
                return null;
            }
        });
        // The list's toString joins the texts in component order, so this checks both the names
        // and their order.
        assertEquals("[Search Collegiate Dictionary, Search Student Dictionary, Exit]", labels.toString());

        onSwing(new Callable() {
            public Object call() {
                student[0].doClick();
                return null;
            }
        });
        // doClick ran inside the earlier onSwing call, so the switch is expected to be complete
        // here.
        assertEquals("EBI", TrayDictionary.frame.getLibrary());
        assertTrue(TrayDictionary.frame.isVisible());
        assertEquals("EBI", LibraryModel.instance().getLibrary().getId());
    }

    /** The popup once shown, wherever Swing put it. */
    private static JPopupMenu popupOf() {
        // Every window is searched, not only frames, because the popup may sit inside a frame or
        // in a window of its own; only a showing popup counts.
        java.awt.Window[] windows = java.awt.Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            Component found = find(windows[i], JPopupMenu.class);
            if (found != null && found.isShowing()) {
                return (JPopupMenu) found;
            }
        }
        return null;
    }
}
