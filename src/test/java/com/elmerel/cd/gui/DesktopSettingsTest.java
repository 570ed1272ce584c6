/*
 * Builds the desktop program's main window afresh for each test and checks the preferences dialog,
 * the library buttons of the application homepage and the register and link menu items. setUp
 * gives each test its own settings copy, a browser recorder and a MainFrame made on the Swing
 * thread; tearDown stops the program, resets the window behavior, stops the recorder and clears
 * the settings. Menu items are clicked through MainMenuBar ids, and dialogs are searched with
 * collect(), a depth-first walk that find() and click() build on. Every test puts back in finally
 * the shared preference or library it changed.
 */
package com.elmerel.cd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.BrowserLaunchRecorder;
import com.elmerel.SwingTestSupport;
import com.elmerel.cd.DesktopTestSupport;
import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceFilePropertiesLoader;
import com.elmerel.cd.gui.actions.AboutAction;
import com.elmerel.cd.gui.actions.LaunchHelpAction;
import com.elmerel.cd.gui.actions.LibraryAction;
import com.elmerel.cd.gui.apphomepage.ApplicationHomepagePanel;
import com.elmerel.cd.gui.homepage.HomepagePanel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.cd.gui.homepage.ShowApplicationHomepageRequest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The desktop-window program's main window (MainFrame, with the menu and toolbar scripts its start
 * names): preferences, the library buttons of the application homepage, registration and links.
 */
public class DesktopSettingsTest {

    /**
     * Broadcaster state from before the frame was built, given back in tearDown so that frame's
     * listeners do not outlive the test.
     */
    private MessageBroadcasterSavepoint _savepoint;
    private MainFrame _frame;
    /**
     * Records the URLs the program hands to the browser, so the link tests can read them in order
     * without opening a browser.
     */
    private BrowserLaunchRecorder _browser;

    /**
     * The settings file each test copies for itself; registering writes to that copy.
     */
    private static final String SETTINGS = "desktop-settings-test-environment.properties";

    @Before
    public void setUp() throws Exception {
        // its own copy of the settings, which registering writes to
        DesktopTestSupport.ownSettings(SETTINGS);
        // Taken before the frame is built, so everything the frame registers is undone by
        // stopProgram.
        _savepoint = Broadcaster.get().getSavepoint();
        _browser = new BrowserLaunchRecorder();
        // Must come before MainFrame is made, so the frame builds its menus and toolbar from the
        // scripts that the program's start names.
        DesktopTestSupport.useMainFrameScripts();
        // Frame building and showing run on the Swing thread, as Swing requires.
        SwingTestSupport.onSwing(new Callable() {
            public Object call() throws Exception {
                _frame = new MainFrame();
                _frame.init();
                _frame.pack();
                // as AppMain does
                Globals.setRootDialogOwner(_frame);
                // init, then pack, then show: the frame lays out with its components built, and
                // dialogs already have their owner when it appears.
                _frame.show();
                return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Stops what this test's frame started and puts the broadcaster back to the savepoint
        // taken in setUp.
        DesktopTestSupport.stopProgram(_savepoint);
        // The static window behavior is reset, so a single-window choice made by a test does not
        // reach the next.
        PreferencesDialog.setWindowBehavior(false);
        _browser.stop();
        // Removes the settings copy made by ownSettings in setUp.
        DesktopTestSupport.clearSettings();
    }

    @Test
    public void preferencesChooseSingleWindowsAndSizesWhereThisProgramReadsThem() throws Exception {
        // The current shared values are kept and restored in finally, because applying the dialog
        // changes the shared instance that other tests read.
        PreferenceConfigurator shared = PreferenceConfigurator.getInstance();
        boolean reuse = shared.getReuseWindows();
        String size = shared.getFontSize();
        ResourceBundle strings = ResourceBundle.getBundle("Preferences");
        final String single = strings.getString("preferences.single");
        final String large = strings.getString("preferences.large");
        // The values are restored in finally even if an assertion fails partway.
        try {
            clickMenu("preferences");
            final Window dialog = SwingTestSupport.waitForWindow(PreferencesDialog.class);
            assertNotNull(find(dialog, JLabel.class, strings.getString("preferences.windowBehavior")));
            // collect() lists the combo boxes depth-first in component order; index 1 is the text
            // size box and index 3 the window behavior box, as the dialog lays them out.
            final List boxes = collect(dialog, JComboBox.class);
            SwingTestSupport.onSwing(new Callable() {
                public Object call() {
                    ((JComboBox) boxes.get(1)).setSelectedItem(large);
                    ((JComboBox) boxes.get(3)).setSelectedItem(single);
                    return null;
                }
            });
            // Apply saves the choices and must close the dialog, as checked next.
            click(dialog, strings.getString("preferences.apply"));
            // Checked straight after the click, so the dialog must be gone by the time click()
            // returns.
            assertFalse(dialog.isShowing());

            // what the desktop windows read, and what a restart reads from the saved file
            assertTrue(PreferenceConfigurator.getInstance().getReuseWindows());
            // A fresh configurator that reads the shared preference file under conf, so these
            // checks see what a restart would load and not the shared instance's memory.
            PreferenceConfigurator reread = new PreferenceConfigurator(new PreferenceFilePropertiesLoader(new File("conf"), "shared")) {
            };
            assertTrue(reread.getReuseWindows());
            // The file holds the key "large", not the dialog's label for it.
            assertEquals("large", reread.getFontSize());

            // Reopening shows that the dialog starts from the saved values and not from its
            // defaults.
            clickMenu("preferences");
            Window reopened = SwingTestSupport.waitForWindow(PreferencesDialog.class);
            List again = collect(reopened, JComboBox.class);
            // Same indexes as before: the reopened dialog must show the large size and single
            // windows.
            assertEquals(large, ((JComboBox) again.get(1)).getSelectedItem());
            assertEquals(single, ((JComboBox) again.get(3)).getSelectedItem());
            click(reopened, strings.getString("preferences.cancel"));
        } finally {
            // Restored on the shared instance so later tests and the saved settings go back to how
            // they were.
            shared.setReuseWindows(reuse);
            shared.setFontSize(size);
        }
    }

    @Test
    public void aLibraryButtonSwitchesLibraryThemeAndShowsItsHomepage() throws Exception {
        // The library and a theme colour are kept: the first is restored in finally, the second
        // shows the theme really changed.
        Library before = LibraryModel.instance().getLibrary();
        Color color = UIManager.getColor("Library.darkBackground");
        try {
            // Showing the homepage and clicking a button both touch Swing components, so they run
            // together on the Swing thread.
            SwingTestSupport.onSwing(new Callable() {
                public Object call() {
                    // Asks the frame to show the application homepage, so its library buttons
                    // exist and are laid out.
                    Broadcaster.get().broadcastMessage(ShowApplicationHomepageRequest.INSTANCE);
                    Container appHome = (Container) SwingTestSupport.find(_frame, ApplicationHomepagePanel.class);
                    List buttons = collect(appHome, AbstractButton.class);
                    // A button is picked by its action being the EBI library action, not by its
                    // label; each such button is clicked.
                    for (int i = 0; i < buttons.size(); i++) {
                        if (((AbstractButton) buttons.get(i)).getAction() == LibraryAction.EBI) {
                            ((AbstractButton) buttons.get(i)).doClick();
                        }
                    }
                    return null;
                }
            });
            // The EBI library is now the model's library, the same constant object.
            assertSame(Library.EBI, LibraryModel.instance().getLibrary());
            assertEquals("EBI", BritannicaLookAndFeel.instance().getTheme());
            assertSame(BritannicaLookAndFeel.instance(), UIManager.getLookAndFeel());
            // The dark background colour must differ from before, showing the look and feel loaded
            // the EBI theme's colours.
            assertFalse(color.equals(UIManager.getColor("Library.darkBackground")));
            // After the switch the library's own homepage shows in place of the application
            // homepage.
            assertTrue(SwingTestSupport.find(_frame, HomepagePanel.class).isShowing());
            assertFalse(SwingTestSupport.find(_frame, ApplicationHomepagePanel.class).isShowing());
        } finally {
            // The library is put back, so later tests see the library they started with.
            LibraryModel.instance().setLibrary(before);
        }
    }

    @Test
    public void registerAndLinkMenusOpenTheirPagesInTheBrowser() throws Exception {
        // The URLs are read from the program's own settings, so the test checks what the menus use
        // and not fixed text.
        CdConfigurator settings = CdConfigurator.getInstance();
        clickMenu("registerOnline");
        String url = _browser.nextUrl(); // first: the program builds its URL in the settings' shared buffer
        assertEquals(settings.getRegistrationURL(), url);
        // Each menu item is followed by one nextUrl(), so each URL read belongs to the click just
        // made.
        clickMenu("registerByMail");
        String byMail = _browser.nextUrl();
        assertEquals(settings.getRegistrationByMailLocalURL(), byMail);
        // The by-mail page is a local file: its URL must turn into a file path that exists.
        assertTrue(new File(new java.net.URI(byMail)).isFile());
        clickMenu("onlineHelp");
        assertEquals(settings.getOptionalString("com.elmerel.cd.supportURL"), _browser.nextUrl());
        clickMenu("update");
        assertEquals(settings.getUpdateURL(), _browser.nextUrl());

        // Help and About items are checked by their actions alone, since those open windows and
        // not the browser.
        MainMenuBar bar = (MainMenuBar) _frame.getJMenuBar();
        assertSame(LaunchHelpAction.INSTANCE, bar.getMenuItem("help").getAction());
        assertSame(AboutAction.instance(), bar.getMenuItem("about").getAction());
    }

    /**
     * clickLater, so an item whose action opens a modal dialog does not hold the test thread.
     */
    private void clickMenu(String id) {
        SwingTestSupport.clickLater(((MainMenuBar) _frame.getJMenuBar()).getMenuItem(id));
    }

    /**
     * Clicks the button that shows exactly this text, on the Swing thread through
     * SwingTestSupport.
     */
    private static void click(Container in, String text) throws Exception {
        SwingTestSupport.click((AbstractButton) find(in, AbstractButton.class, text));
    }

    /**
     * Returns the first component of the type, in collect() order, whose text equals the given
     * text; with no match it fails the test with an AssertionError naming the text.
     */
    private static Component find(Container in, Class type, String text) {
        List all = collect(in, type);
        for (int i = 0; i < all.size(); i++) {
            Object c = all.get(i);
            // Any type that is not a button is read as a JLabel, so this helper serves only
            // buttons and labels.
            String t = (c instanceof AbstractButton) ? ((AbstractButton) c).getText() : ((JLabel) c).getText();
            if (text.equals(t)) {
                return (Component) c;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /**
     * Walks the whole tree below the container depth-first: each child is added before its own
     * children, so a matching child's matching children follow it in the list.
     */
    private static List collect(Container in, Class type) {
        List found = new ArrayList();
        Component[] children = in.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                found.add(children[i]);
            }
            // Every child is walked, a matching one too, so components of the type nested inside
            // one another are all found.
            if (children[i] instanceof Container) {
                found.addAll(collect((Container) children[i], type));
            }
        }
        return found;
    }
}
