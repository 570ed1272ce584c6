/*
 * Tests the For the Record query windows on the sample Olympics and Oscars databases through a
 * BritannicaDesktopPane placed in a 1000 by 800 window. Each test opens a query frame by rendering
 * a content identifier on the desktop and fills its combo boxes or text field on the event thread.
 * It then clicks the frame's private _find button and polls for either a result frame or a
 * MessageDialog. Result tables are checked cell by cell, including the spaces some cells carry,
 * and the result frame is printed into an image. The Axion driver is loaded once before all tests
 * and both databases are shut down after them.
 */
package com.elmerel.cd.gui;

import static com.elmerel.cd.DesktopTestSupport.openFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.identifiers.MedalsContentIdentifier;
import com.elmerel.cd.identifiers.OscarsContentIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop program's For the Record windows on the sample databases: the medals and Oscars
 * query frames opened through BritannicaDesktopPane, their result frames, printing, and the
 * message shown when nothing matches.
 */
public class ProfileDatabaseFramesTest {

    /**
     * A new window and desktop are made before each test and the window is disposed after it, so
     * frames from one test never reach the next.
     */
    private JFrame _window;
    private BritannicaDesktopPane _desktop;

    @BeforeClass
    public static void loadDriver() throws Exception {
        // Registers the Axion JDBC driver once, so the frames and the shutdown below can open the
        // database URLs through DriverManager.
        Class.forName("org.axiondb.jdbc.AxionDriver");
    }

    /** Frees the database names for tests that open a database of the same name elsewhere. */
    @AfterClass
    public static void shutdownDatabases() throws Exception {
        // Sends Axion's shutdown statement on each database URL that CdConfigurator supplies,
        // first Olympics and then Oscars.
        DriverManager.getConnection(CdConfigurator.getInstance().getOlympicsDbURL())
            .createStatement().execute("shutdown");
        DriverManager.getConnection(CdConfigurator.getInstance().getOscarsDbURL())
            .createStatement().execute("shutdown");
    }

    @Before
    public void openDesktop() throws Exception {
        // the main window, as AppMain sets it
        _window = openFrame(new Callable() {
            // openFrame puts what call returns into the window; keeping it in _desktop lets tests
            // open and look up internal frames on it.
            public Object call() {
                _desktop = new BritannicaDesktopPane();
                return _desktop;
            }
        }, 1000, 800);
    }

    @After
    public void closeDesktop() throws Exception {
        // The window is disposed on the event thread, like every other change the tests make to
        // Swing components.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _window.dispose();
            }
        });
    }

    @Test
    public void medalsQueryBySportAndCountryShowsAndPrintsTheWinners() throws Exception {
        // Sport and country are picked by item text, each in the first combo box that lists it, so
        // the test does not depend on which box is which.
        final JInternalFrame query = open(new MedalsContentIdentifier(), InternalMedalsFrame.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                select(query, "Athletics");
                select(query, "United States");
                // The click starts the query; the result frame is then awaited by polling rather
                // than read here.
                findButton(query).doClick();
            }
        });
        InternalMedalsResultFrame result =
            (InternalMedalsResultFrame) waitForFrame(InternalMedalsResultFrame.class);
        // collect walks the tree depth-first, so get(0) is the first JTable met in that order.
        JTable table = (JTable) collect(result, JTable.class).get(0);
        assertEquals(4, table.getRowCount());
        // Header and cells carry padding spaces, and exact equals checks pin that padding as well
        // as the text.
        assertEquals("  Medal", table.getColumnName(4));
        assertEquals(" Gold ", table.getValueAt(0, 4));
        assertEquals(" Maurice Greene ", table.getValueAt(0, 5));
        assertEquals(" Deena Kastor ", table.getValueAt(3, 5));
        // The results label reports the range 1 - 4, matching the four table rows.
        assertEquals("Results : 1 - 4", label(result, "Results"));
        assertPrints(result);
    }

    @Test
    public void medalsQueryByEditionRange() throws Exception {
        final JInternalFrame query = open(new MedalsContentIdentifier(), InternalMedalsFrame.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                select(query, "Swimming");
                // The last two combo boxes found are taken as the from and to editions; choosing
                // Athens - 2004 for both limits the query to that single edition.
                List editions = collect(query, JComboBox.class);
                // the "from" and "to" boxes list the same editions
                selectIn((JComboBox) editions.get(editions.size() - 2), "Athens - 2004");
                selectIn((JComboBox) editions.get(editions.size() - 1), "Athens - 2004");
                findButton(query).doClick();
            }
        });
        JTable table = (JTable) collect(waitForFrame(InternalMedalsResultFrame.class), JTable.class).get(0);
        // Three swimming rows come back, all with the padded year 2004 in column 0.
        assertEquals(3, table.getRowCount());
        assertEquals(" 2004 ", table.getValueAt(0, 0));
        assertEquals(" Roland Schoeman ", table.getValueAt(1, 5));
    }

    @Test
    public void medalsQueryWithNoMatchShowsAMessage() throws Exception {
        final JInternalFrame query = open(new MedalsContentIdentifier(), InternalMedalsFrame.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Only a country is chosen and no sport, and this choice is expected to produce
                // the no-results dialog instead of a result frame.
                select(query, "Canada");
                findButton(query).doClick();
            }
        });
        assertNoResultsMessage();
    }

    @Test
    public void oscarsQueryByCategoryAndYearShowsTheNominees() throws Exception {
        final JInternalFrame query = open(new OscarsContentIdentifier(), InternalOscarsFrame.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                select(query, "Best Actress");
                List boxes = collect(query, JComboBox.class);
                // As with the medals editions, the last two combo boxes are the year range, here
                // 1943 to 1943.
                selectIn((JComboBox) boxes.get(boxes.size() - 2), "1943");
                selectIn((JComboBox) boxes.get(boxes.size() - 1), "1943");
                findButton(query).doClick();
            }
        });
        InternalOscarsResultFrame result =
            (InternalOscarsResultFrame) waitForFrame(InternalOscarsResultFrame.class);
        JTable table = (JTable) collect(result, JTable.class).get(0);
        // The two rows for that category and year are Ingrid Bergman with No in column 8 and
        // Jennifer Jones with Yes. Oscars cells are compared without the padding that medals cells
        // carry.
        assertEquals(2, table.getRowCount());
        assertEquals("Best Actress", table.getValueAt(0, 0));
        assertEquals("Ingrid Bergman", table.getValueAt(0, 3));
        assertEquals("No", table.getValueAt(0, 8));
        assertEquals("Jennifer Jones", table.getValueAt(1, 3));
        assertEquals("Bernadette Soubirous", table.getValueAt(1, 4));
        assertEquals("Yes", table.getValueAt(1, 8));
        assertPrints(result);
    }

    @Test
    public void oscarsQueryTextAndWinnersOnly() throws Exception {
        final JInternalFrame query = open(new OscarsContentIdentifier(), InternalOscarsFrame.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The title is typed upper-case with surrounding spaces, and still yields two
                // rows, Best Director and Best Picture, in that order.
                select(query, "Winners Only");
                ((JTextField) collect(query, JTextField.class).get(0)).setText(" CASABLANCA ");
                findButton(query).doClick();
            }
        });
        JTable table = (JTable) collect(waitForFrame(InternalOscarsResultFrame.class), JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        assertEquals("Best Director", table.getValueAt(0, 0));
        assertEquals("Best Picture", table.getValueAt(1, 0));
    }

    @Test
    public void oscarsQueryWithNoMatchShowsAMessage() throws Exception {
        final JInternalFrame query = open(new OscarsContentIdentifier(), InternalOscarsFrame.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JTextField) collect(query, JTextField.class).get(0)).setText("no such film");
                findButton(query).doClick();
            }
        });
        assertNoResultsMessage();
    }

    private JInternalFrame open(com.elmerel.contentfactory.ContentIdentifier cid, Class type) throws Exception {
        // Rendering the identifier on the desktop is what opens the query frame, and it may not be
        // showing yet when this returns.
        _desktop.renderLink(cid);
        return waitForFrame(type);
    }

    /**
     * Polls up to 200 times, 100 ms apart, which is about 20 seconds. Each check reads the
     * desktop's frames on the event thread; the last visible frame of the type wins. If none ever
     * shows, it fails naming the class.
     */
    private JInternalFrame waitForFrame(final Class type) throws Exception {
        for (int i = 0; i < 200; i++) {
            final JInternalFrame[] found = new JInternalFrame[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JInternalFrame[] frames = _desktop.getAllFrames();
                    for (int j = 0; j < frames.length; j++) {
                        if (type.isInstance(frames[j]) && frames[j].isVisible()) found[0] = frames[j];
                    }
                }
            });
            if (found[0] != null) return found[0];
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    /**
     * Polls every window the same 200 times, 100 ms apart, for a visible MessageDialog. The dialog
     * must have a label starting No Results that reads exactly No Results Found once trimmed. The
     * dialog is disposed, and then no result frame may exist on the desktop.
     */
    private void assertNoResultsMessage() throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof MessageDialog && windows[j].isVisible()) {
                    assertEquals("No Results Found", label((Container) windows[j], "No Results").trim());
                    windows[j].dispose();
                    assertNull(resultFrame());
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message shown");
    }

    /**
     * Returns the first medals or Oscars result frame on the desktop, or null when the query
     * opened none.
     */
    private JInternalFrame resultFrame() {
        JInternalFrame[] frames = _desktop.getAllFrames();
        for (int j = 0; j < frames.length; j++) {
            if (frames[j] instanceof InternalMedalsResultFrame || frames[j] instanceof InternalOscarsResultFrame) {
                return frames[j];
            }
        }
        return null;
    }

    /** Prints page 1 into an image: the table is drawn, and there is no page 2. */
    private static void assertPrints(Printable printable) throws Exception {
        // The image matches the default page size and is filled white first, so only pixels the
        // printout draws can count as dark.
        PageFormat page = new PageFormat();
        BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // Page 0 must exist; page 1 goes to a throwaway graphics and must not exist, so the result
        // fits on one page.
        assertEquals(Printable.PAGE_EXISTS, printable.print(g, page, 0));
        assertEquals(Printable.NO_SUCH_PAGE, printable.print(image.createGraphics(), page, 1));
        // Counts pixels whose blue byte is below 128 across the top 60 rows of the imageable area.
        // With the default Letter page and one-inch margins, that is rows 72 to 131 and columns 72
        // to 539. More than 100 dark pixels there count as something printed.
        int dark = 0;
        for (int y = (int) page.getImageableY(); y < page.getImageableY() + 60; y++) {
            for (int x = (int) page.getImageableX(); x < page.getImageableX() + page.getImageableWidth(); x++) {
                if ((image.getRGB(x, y) & 0xff) < 128) dark++;
            }
        }
        assertTrue("nothing printed", dark > 100);
    }

    /**
     * Tries every combo box in depth-first order and stops at the first that lists the text; it
     * fails if none does.
     */
    private static void select(Container c, String itemText) {
        List boxes = collect(c, JComboBox.class);
        for (int i = 0; i < boxes.size(); i++) {
            if (selectIn((JComboBox) boxes.get(i), itemText)) return;
        }
        throw new AssertionError("no choice " + itemText);
    }

    /**
     * Items are matched by String.valueOf, so items that are not strings match on their toString.
     * The first equal item is selected and true returned; otherwise nothing changes and the result
     * is false.
     */
    private static boolean selectIn(JComboBox box, String itemText) {
        for (int j = 0; j < box.getItemCount(); j++) {
            if (itemText.equals(String.valueOf(box.getItemAt(j)))) {
                box.setSelectedIndex(j);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the private _find field by reflection. getDeclaredField looks only on the frame's own
     * class, so a field declared in a superclass would not be found. Any failure is rethrown
     * unchecked.
     */
    private static AbstractButton findButton(JInternalFrame frame) {
        try {
            Field f = frame.getClass().getDeclaredField("_find");
            f.setAccessible(true);
            return (AbstractButton) f.get(frame);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the untrimmed text of the first JLabel whose trimmed text starts with the prefix, or
     * null if no label does.
     */
    private static String label(Container c, String prefix) {
        List labels = collect(c, JLabel.class);
        for (int i = 0; i < labels.size(); i++) {
            String text = ((JLabel) labels.get(i)).getText();
            if (text != null && text.trim().startsWith(prefix)) return text;
        }
        return null;
    }

    /**
     * Gathers every matching descendant into a new list; the container itself is never included.
     */
    private static List collect(Container c, Class type) {
        List found = new ArrayList();
        collect(c, type, found);
        return found;
    }

    /**
     * Pre-order depth-first walk: a child is added before its own descendants are searched, and a
     * match inside a match is added too. Tests rely on this order for get(0) and for taking the
     * last two boxes.
     */
    private static void collect(Container c, Class type, List found) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) found.add(children[i]);
            if (children[i] instanceof Container) collect((Container) children[i], type, found);
        }
    }
}
