/*
 * Drives the medals window on the event dispatch thread as a user would: it picks a sport and a
 * country in the combo boxes, presses Find, and reads the result table and the count label. The
 * class setup loads the database driver and installs the program's look and feel with the olympics
 * theme. The class teardown restores the earlier look and shuts the database down. Each test gets
 * a new window whose dialog owner is a sized frame, and both are disposed afterwards. The printing
 * test builds a result view from a direct query and renders its page onto an image to count dark
 * pixels. The helpers find components by walking the container tree.
 */
package com.elmerel.cd.olympics.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.olympics.beans.MedalWinnersQueryResultGenerator;
import com.elmerel.cd.olympics.beans.MedalsQueryParameters;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabbed program's medals window (MedalsDatabaseFrame, as MedalsDatabaseMessageListener
 * opens it) on the sample olympics database: choices, Find, the result table and its printing.
 */
public class MedalsDatabaseFrameTest {

    /**
     * Restored in the class teardown, so later test classes get the look they had before.
     */
    private static LookAndFeel _previousLookAndFeel;
    /**
     * Registered as the root dialog owner before the window is built, and disposed after the
     * window.
     */
    private JFrame _owner;
    private MedalsDatabaseFrame _frame;

    /** As EBFrame does at start: the database driver, and the look and feel (its combo boxes). */
    @BeforeClass
    public static void startAsTheProgram() throws Exception {
        // Loading the driver class lets it register with DriverManager, so the configured olympics
        // URL can be opened.
        Class.forName("org.axiondb.jdbc.AxionDriver");
        _previousLookAndFeel = UIManager.getLookAndFeel();
        BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();
        plaf.setTheme(Library.OLYMPICS.getId());
        UIManager.setLookAndFeel(plaf);
    }

    /** Frees the name "olympics" for OlympicsDatabaseTest's database of the same name. */
    @AfterClass
    public static void shutdownDatabase() throws Exception {
        UIManager.setLookAndFeel(_previousLookAndFeel);
        DriverManager.getConnection(CdConfigurator.getInstance().getOlympicsDbURL())
            .createStatement().execute("shutdown");
    }

    @Before
    public void openFrame() throws Exception {
        // Swing components are built on the event dispatch thread; invokeAndWait blocks until they
        // exist, so the test methods can use the fields afterwards.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _owner = new JFrame();
                _owner.setSize(1000, 700);
                Globals.setRootDialogOwner(_owner);
                _frame = new MedalsDatabaseFrame();
            }
        });
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _frame.dispose();
                _owner.dispose();
            }
        });
    }

    @Test
    public void findBySportAndCountryListsTheWinners() throws Exception {
        // The selection and the click run on the event dispatch thread. The table is read only
        // after invokeAndWait returns, so the search started by the click is expected to have
        // filled it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Combo boxes are found by an item they hold rather than by name, so this picks
                // whichever box lists Athletics.
                select(comboWith("Athletics"), "Athletics");
                // choosing the sport narrows the events to that sport's
                assertEquals(3, comboWith("Marathon").getItemCount());
                select(comboWith("United States"), "United States");
                // The Find button is a private field of the window, read by reflection.
                findButton().doClick();
            }
        });
        JTable table = (JTable) find(_frame.getContentPane(), JTable.class, null);
        // Cells hold text padded with one space at each end. Column 0 is the year, 4 the medal, 5
        // the name and 6 the country, in the same field order the printing test sets.
        assertEquals(4, table.getRowCount());
        assertEquals(" Maurice Greene ", table.getValueAt(0, 5));
        assertEquals(" 2000 ", table.getValueAt(0, 0));
        assertEquals(" Gold ", table.getValueAt(0, 4));
        assertEquals(" Justin Gatlin ", table.getValueAt(1, 5));
        assertEquals(" Deena Kastor ", table.getValueAt(3, 5));
        assertEquals(" United States ", table.getValueAt(3, 6));
        // The label counts from 1 to the number of rows, so four rows read "Results : 1 - 4".
        assertNotNull(find(_frame.getContentPane(), JLabel.class, "Results : 1 - 4"));
    }

    @Test
    public void findWithNoMatchShowsAnEmptyTable() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                select(comboWith("Athletics"), "Athletics");
                select(comboWith("Canada"), "Canada");
                findButton().doClick();
            }
        });
        JTable table = (JTable) find(_frame.getContentPane(), JTable.class, null);
        assertEquals(0, table.getRowCount());
        // With no rows the label still starts at 1, giving "1 - 0".
        assertNotNull(find(_frame.getContentPane(), JLabel.class, "Results : 1 - 0"));
    }

    @Test
    public void printsTheResultTable() throws Exception {
        // The query runs directly through the result generator, off the event dispatch thread, and
        // its two rows feed a result view that does not need the search window.
        MedalsQueryParameters params = new MedalsQueryParameters();
        params.setAthelete("pieter hoog");
        final List rows = MedalWinnersQueryResultGenerator.getResult(params);
        assertEquals(2, rows.size());
        // A one-slot array lets the anonymous Runnable hand the view back, since a local variable
        // it captures must be final.
        final MedalsDatabaseResultView[] view = new MedalsDatabaseResultView[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view[0] = new MedalsDatabaseResultView();
                view[0].setFields(new String[] {"Year", "Sport", "Event", "M/W", "Medal", "Name", "Country", "Result"});
                view[0].setResultList(rows);
                // Adding the view to the owner and packing it gives the view a size and layout
                // before it prints.
                _owner.getContentPane().add(view[0].createView());
                _owner.pack();
            }
        });
        PageFormat page = new PageFormat();
        // The image has the default page's size, so drawing onto its graphics shows what the first
        // page would print.
        BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The image is painted white first, so every dark pixel counted later was drawn by print.
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        assertEquals(Printable.PAGE_EXISTS, view[0].print(g, page, 0));
        g.dispose();
        // Two rows fit on one page, so page index 1 must report no such page.
        assertEquals(Printable.NO_SUCH_PAGE, view[0].print(image.createGraphics(), page, 1));
        // the two rows and their header are drawn inside the imageable area
        int dark = 0;
        // Only the first 80 points below the top of the imageable area are scanned, across its
        // full width. A pixel counts as dark when its blue channel, the low byte of the RGB value,
        // is under 128.
        for (int y = (int) page.getImageableY(); y < page.getImageableY() + 80; y++) {
            for (int x = (int) page.getImageableX(); x < page.getImageableX() + page.getImageableWidth(); x++) {
                if ((image.getRGB(x, y) & 0xff) < 128) dark++;
            }
        }
        assertTrue("nothing printed", dark > 100);
    }

    /**
     * Returns the first combo box, in container order, that holds an item whose text equals
     * itemText, and fails the test if no box does.
     */
    private JComboBox comboWith(String itemText) {
        List boxes = new ArrayList();
        collect(_frame.getContentPane(), JComboBox.class, boxes);
        for (int i = 0; i < boxes.size(); i++) {
            JComboBox box = (JComboBox) boxes.get(i);
            for (int j = 0; j < box.getItemCount(); j++) {
                if (itemText.equals(String.valueOf(box.getItemAt(j)))) return box;
            }
        }
        throw new AssertionError("no choice " + itemText);
    }

    /**
     * Selects the first matching item; a missing item leaves the selection unchanged and does not
     * fail the test.
     */
    private static void select(JComboBox box, String itemText) {
        for (int j = 0; j < box.getItemCount(); j++) {
            if (itemText.equals(String.valueOf(box.getItemAt(j)))) {
                box.setSelectedIndex(j);
                return;
            }
        }
    }

    /**
     * Reflection reaches the private _findButton field, and any failure, such as a missing field,
     * becomes an unchecked exception so the test errors.
     */
    private AbstractButton findButton() {
        try {
            Field f = MedalsDatabaseFrame.class.getDeclaredField("_findButton");
            f.setAccessible(true);
            return (AbstractButton) f.get(_frame);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first component of the given type found in a depth-first walk, or null. When
     * text is given, each candidate is cast to JLabel, so text is only passed together with the
     * JLabel type.
     */
    private static Component find(Container c, Class type, String text) {
        List found = new ArrayList();
        collect(c, type, found);
        for (int i = 0; i < found.size(); i++) {
            Component comp = (Component) found.get(i);
            if (text == null || text.equals(((JLabel) comp).getText())) return comp;
        }
        return null;
    }

    /**
     * Preorder walk: each child is checked before its own children, so a container comes before
     * its descendants in the list.
     */
    private static void collect(Container c, Class type, List found) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) found.add(children[i]);
            if (children[i] instanceof Container) collect((Container) children[i], type, found);
        }
    }
}
