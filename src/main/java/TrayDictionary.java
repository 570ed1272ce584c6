/*
 * Starts a tray-resident dictionary launcher. It registers the Axion JDBC driver, hands database
 * loading to a worker, applies the theme of the first library in the library model and creates a
 * dictionary frame for it. It then builds a popup menu whose items depend on which library ids the
 * model holds, and attaches it to a JDIC tray icon. Menu actions retheme Swing and call
 * changeDictionaryForLibrary, which reuses or replaces the shared static frame.
 */
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.mw.DictionaryThesaurusFrame;
import com.elmerel.cd.db.DatabaseLoaderRunnable;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.cd.util.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Category;
import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

public class TrayDictionary {

    // create a logger for this class
    private static Category _log = Category.getInstance(TrayDictionary.class);
    /**
     * The dictionary frame shared between main and the menu listeners; changeDictionaryForLibrary
     * disposes it and assigns a replacement when the library changes.
     */
    static DictionaryThesaurusFrame frame = null;

    public static void main(String[] args) throws Exception {

        // The Axion jar registers no driver by itself.
        Class.forName("org.axiondb.jdbc.AxionDriver");
        // The worker's construct() runs the database startup, and its return value is not used.
        SwingWorker w = new SwingWorker()
            {
                protected Object construct()
                {
                    startDatabaseConnections();
                    return null;
                }
            };

         // Database loading is started first; main then goes on to pick the library and build the
         // UI.
         w.start();
        // The default is whichever library the model lists first; an empty library list makes
        // get(0) throw, ending main.
        String libraryId = getDefaultLibrary();
        _log.debug("Using default library: "+libraryId);
        // The theme is set before the frame is built so its components pick up this look and feel;
        // a failure is only logged and startup goes on with the look and feel already in place.
        try {
            BritannicaLookAndFeel laf = BritannicaLookAndFeel.instance();
            laf.setTheme(libraryId);
            UIManager.setLookAndFeel(laf);
            } catch (UnsupportedLookAndFeelException e) {
               _log.error(e);
            }
        Icon icon = new ImageIcon(TrayDictionary.class.getResource("html/img/dictionary.gif"));

        frame = new DictionaryThesaurusFrame(libraryId);
        // The menu gets at most one "Search Collegiate Dictionary" item, for the first of EB,
        // STANDARD, CONCISE and READY_REF that exists, a student item if EBI exists, and Exit in
        // every case.
        JPopupMenu menu = new JPopupMenu();

        JMenuItem collegiateItem = null;

        // Checked in priority order: with both EB and CONCISE present, only EB gets the collegiate
        // item.
        if (libraryAvailable("EB")) {
            collegiateItem = new JMenuItem("Search Collegiate Dictionary");
            collegiateItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Theme first, then the frame switch, so a frame created for a different
                        // library is built under that library's theme.
                        try {
                             BritannicaLookAndFeel laf = BritannicaLookAndFeel.instance();
                             laf.setTheme("EB");
                             UIManager.setLookAndFeel(laf);
                         } catch (UnsupportedLookAndFeelException e) {
                            _log.error(e);
                         }
                        changeDictionaryForLibrary("EB");
                    }
                });
            menu.add(collegiateItem);
        }
        else if (libraryAvailable("STANDARD")) {
            collegiateItem = new JMenuItem("Search Collegiate Dictionary");
            collegiateItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        try {
                            BritannicaLookAndFeel laf = BritannicaLookAndFeel.instance();
                            laf.setTheme("STANDARD");
                            UIManager.setLookAndFeel(laf);
                         } catch (UnsupportedLookAndFeelException e) {
                            _log.error(e);
                         }
                        changeDictionaryForLibrary("STANDARD");
                    }
                });
            menu.add(collegiateItem);
        }
        else if (libraryAvailable("CONCISE")) {
            collegiateItem = new JMenuItem("Search Collegiate Dictionary");
            collegiateItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        try {
                            BritannicaLookAndFeel laf = BritannicaLookAndFeel.instance();
                            laf.setTheme("CONCISE");
                            UIManager.setLookAndFeel(laf);
                         } catch (UnsupportedLookAndFeelException e) {
                            _log.error(e);
                         }
                        changeDictionaryForLibrary("CONCISE");
                    }
                });
            menu.add(collegiateItem);
        }
        else if (libraryAvailable("READY_REF")) {
            collegiateItem = new JMenuItem("Search Collegiate Dictionary");
            collegiateItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        try {
                            BritannicaLookAndFeel laf = BritannicaLookAndFeel.instance();
                            laf.setTheme("READY_REF");
                            UIManager.setLookAndFeel(laf);
                         } catch (UnsupportedLookAndFeelException e) {
                            _log.error(e);
                         }
                        changeDictionaryForLibrary("READY_REF");
                    }
                });
            menu.add(collegiateItem);
        }

        // Independent of the chain above, so a model holding EB and EBI yields both items.
        if (libraryAvailable("EBI")) {
            collegiateItem = new JMenuItem("Search Student Dictionary");
            collegiateItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        try {
                            BritannicaLookAndFeel laf = BritannicaLookAndFeel.instance();
                            laf.setTheme("EBI");
                            UIManager.setLookAndFeel(laf);
                         } catch (UnsupportedLookAndFeelException e) {
                            _log.error(e);
                         }
                        changeDictionaryForLibrary("EBI");
                    }
                });
            menu.add(collegiateItem);
        }

        collegiateItem = new JMenuItem("Exit");
        collegiateItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    System.exit(0);
                }
            });
        menu.add(collegiateItem);

        // The string becomes the icon's tooltip and menu its popup.
        TrayIcon tray = new TrayIcon(icon, "Merriam Webster's Dictionary", menu);

        SystemTray.getDefaultSystemTray().addTrayIcon(tray);

    }

    private static String getDefaultLibrary() {

        return ((Library)LibraryModel.instance().getLibraries().get(0)).getId();
    }

    /**
     * Linear scan comparing each library id with equals, stopping at the first match; an empty
     * list or no match gives false.
     */
    private static boolean libraryAvailable(String id) {

        List libs = LibraryModel.instance().getLibraries();
        boolean exists = false;
        for (int i = 0; i < libs.size(); i++) {
            if ((((Library)(libs.get(i))).getId()).equals(id)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Example: with an EB frame showing, a request for EBI disposes it and creates and shows an
     * EBI frame; a request for EB instead just makes the existing frame visible, keeping its
     * state.
     */
    private static void changeDictionaryForLibrary(String library) {

        if (!frame.getLibrary().equals(library) ) {
            frame.dispose();
        }
        else {
            frame.setVisible(true);
            return;
        }
        frame = new DictionaryThesaurusFrame(library);
        frame.setVisible(true);
    }

    /**
     * run() is called directly, so loading happens synchronously on whichever thread calls this
     * method.
     */
    private static void startDatabaseConnections() {

        DatabaseLoaderRunnable runnable = new DatabaseLoaderRunnable();

        runnable.addConnectString(
            CdConfigurator.getInstance().getInstallDbUrl());
        runnable.run();
    }

}
