/*
 * Starts the program once for all tests and walks its settings and help menus in name order, so
 * each test inherits the state the one before left. The class setup takes its own settings copy,
 * saves the shared preference's bookshelf flag and startup shelf, and clears the flag so the start
 * offers the library choice. The teardown closes the windows and writes both saved values back.
 * Test a leaves the program in the EBK library. Tests d and f read the browser recorder's URLs in
 * the order the menus sent them. The helpers click on the Swing thread and gather components by
 * type from the whole tree.
 */
import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.disposeWindows;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.BrowserLaunchRecorder;
import com.elmerel.SwingTestSupport;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceFilePropertiesLoader;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.gui.LibrarySelectionDialog;
import com.elmerel.cd.core.gui.SearchHeaderPanel;
import com.elmerel.cd.gui.AboutDialog;
import com.elmerel.cd.gui.PreferencesDialog;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.webrenderer.IBrowserCanvas;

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
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The tabbed program's settings and help from its menus, as EBFrame.main starts it: the library
 * choice at start and from the menu, preferences, About, registration, help and links, and the
 * first-run registration nag. The tests run in name order on the one started program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EBFrameSettingsTest extends EBFrameTestSupport {

  /**
   * The settings file name passed to ownSettings in the setup; restoreSettings releases it in the
   * teardown.
   */
  private static final String SETTINGS = "ebframe-settings-test-environment.properties";

  /**
   * Records each URL the program passes to the external browser; tests d and f take them in order
   * with nextUrl, and the teardown stops it.
   */
  private static BrowserLaunchRecorder _browser;
  /**
   * The shared configurator the program itself uses, fetched once; the next two fields keep its
   * values from before the setup changed them.
   */
  private static PreferenceConfigurator _shared;
  private static boolean _sharedWasSet;
  private static String _sharedShelf;

  @BeforeClass
  public static void start() throws Exception {
    ownSettings(SETTINGS);
    _browser = new BrowserLaunchRecorder();
    _shared = PreferenceConfigurator.getInstance();
    _sharedWasSet = _shared.getIsPreferredBookshelfSet();
    _sharedShelf = _shared.getStartupBookshelf();
    // With the flag cleared no startup library counts as remembered, which test a relies on to
    // find the selection window.
    _shared.setIsPreferredBookshelfSet(false);

    startProgram();
    // The empty call carries no work; it only returns once the Swing thread has reached it, so the
    // start's queued work is done before the first test runs.
    onSwing(new Callable() {
      public Object call() {
        return null;
      }
    });
  }

  @AfterClass
  public static void restore() throws Exception {
    // The windows are closed first; then the shared values saved in the setup are written back and
    // the settings copy is released.
    disposeWindows();
    _shared.setIsPreferredBookshelfSet(_sharedWasSet);
    _shared.setStartupBookshelf(_sharedShelf);
    _browser.stop();
    restoreSettings();
  }

  @Test
  public void a_theStartChoiceAndTheLibraryMenuSwitchLibraryThemeAndHomePage() throws Exception {
    // at start, with no library remembered, the choice of library
    final LibrarySelectionDialog startChoice = (LibrarySelectionDialog) waitForWindow(LibrarySelectionDialog.class);
    // The click runs on the Swing thread; choosing EBI sets the library model, the look's theme
    // and the home page asserted below.
    onSwing(new Callable() {
      public Object call() {
        ((AbstractButton) named(startChoice, "EBI")).doClick();
        return null;
      }
    });
    assertSame(Library.EBI, LibraryModel.instance().getLibrary());
    assertEquals("EBI", BritannicaLookAndFeel.instance().getTheme());
    waitForPage("html/ebi_2007_home.html");
    assertTrue(EBFrame.instance().isVisible());
    // Kept so the colour after the switch to EBK can be shown to differ.
    Color ebiColor = UIManager.getColor("Library.darkBackground");

    // later, File > Select Library
    clickMenu("selectLibrary");
    // This is the gui package's selection dialog, a different class from the core.gui one shown at
    // start.
    final Window dialog = waitForWindow(com.elmerel.cd.gui.LibrarySelectionDialog.class);
    onSwing(new Callable() {
      public Object call() {
        ((AbstractButton) named(dialog, "EBK")).doClick();
        return null;
      }
    });
    assertSame(Library.EBK, LibraryModel.instance().getLibrary());
    assertEquals("EBK", BritannicaLookAndFeel.instance().getTheme());
    // the look's colours, and the delegates already on screen, follow the theme
    assertSame(BritannicaLookAndFeel.instance(), UIManager.getLookAndFeel());
    Color ebkColor = UIManager.getColor("Library.darkBackground");
    assertFalse(ebiColor.equals(ebkColor));
    // The header panel already on screen must carry the new colour, so the theme change reached
    // live delegates and not only the UIManager defaults.
    assertEquals(ebkColor, SwingTestSupport.find(EBFrame.instance(), SearchHeaderPanel.class).getBackground());
    waitForPage("html/ebk_2007_home.html");
    assertFalse(dialog.isShowing());
  }

  @Test
  public void b_preferencesSavedFromTheMenuSurviveARestartAndReopenAsSaved() throws Exception {
    // The lower-cased id is the label of the library's own preference file, e.g. "ebk" after test
    // a; reread and the finally block both use it.
    String lib = LibraryModel.instance().getLibrary().getId().toLowerCase();
    // The starting values are read before any change so the finally block can put them back.
    PreferenceConfigurator library = reread(lib);
    String size = library.getFontSize();
    String printed = library.getPrintedFontSize();
    boolean tabs = library.getTabbedBrowsing();
    // The update check lives in the shared settings; the test flips it, so either starting value
    // gives a visible change.
    boolean updates = _shared.getArticleUpdateCheck();
    ResourceBundle strings = ResourceBundle.getBundle("Preferences");
    try {
      clickMenu("preferences");
      final Window dialog = waitForWindow(PreferencesDialog.class);
      // rows: bolding, screen text, printed text, tabs, startup library, article updates
      final List boxes = comboBoxes(dialog);
      final String large = strings.getString("preferences.large");
      final String sameTab = strings.getString("preferences.sameTab");
      final String lastUsed = strings.getString("preferences.library.lastUsed");
      // Picks the row opposite to the current setting: with checks on, index 1 is chosen and the
      // saved file must then hold false, as asserted after Apply, so index 0 is the on row.
      final int updatesIndex = updates ? 1 : 0;
      onSwing(new Callable() {
        public Object call() {
          ((JComboBox) boxes.get(1)).setSelectedItem(large);
          ((JComboBox) boxes.get(2)).setSelectedItem(large);
          ((JComboBox) boxes.get(3)).setSelectedItem(sameTab);
          ((JComboBox) boxes.get(4)).setSelectedItem(lastUsed);
          ((JComboBox) boxes.get(5)).setSelectedIndex(updatesIndex);
          return null;
        }
      });
      // Apply writes the choices and closes the dialog.
      clickButton(dialog, strings.getString("preferences.apply"));
      assertFalse(dialog.isShowing());

      // a new configurator reads what was saved: the library's own and the shared settings
      PreferenceConfigurator libraryAfter = reread(lib);
      assertEquals("large", libraryAfter.getFontSize());
      assertEquals("large", libraryAfter.getPrintedFontSize());
      assertFalse(libraryAfter.getTabbedBrowsing());
      PreferenceConfigurator sharedAfter = reread("shared");
      assertTrue(sharedAfter.getIsPreferredBookshelfSet());
      // "Last used" is saved as the string "lastused", and choosing a startup library sets the
      // flag the setup cleared.
      assertEquals("lastused", sharedAfter.getStartupBookshelf());
      assertEquals(!updates, sharedAfter.getArticleUpdateCheck());

      // Reopening shows that the dialog fills its rows from the saved values.
      clickMenu("preferences");
      final Window reopened = waitForWindow(PreferencesDialog.class);
      List again = comboBoxes(reopened);
      assertEquals(large, ((JComboBox) again.get(1)).getSelectedItem());
      assertEquals(large, ((JComboBox) again.get(2)).getSelectedItem());
      assertEquals(sameTab, ((JComboBox) again.get(3)).getSelectedItem());
      assertEquals(lastUsed, ((JComboBox) again.get(4)).getSelectedItem());
      assertEquals(updatesIndex, ((JComboBox) again.get(5)).getSelectedIndex());
      // Cancel closes without saving, so the finally block meets the values Apply wrote.
      clickButton(reopened, strings.getString("preferences.cancel"));
    } finally {
      // The library's values go back through the program's own configurator for that label, and
      // the shared ones back to the setup state, flag cleared and shelf as saved, so later tests
      // start from the same settings.
      PreferenceConfigurator current = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(
          PreferenceProperties.getPreferencePropertiesForLabel(lib));
      current.setFontSize(size);
      current.setPrintedFontSize(printed);
      current.setTabbedBrowsing(tabs);
      _shared.setArticleUpdateCheck(updates);
      _shared.setIsPreferredBookshelfSet(false);
      _shared.setStartupBookshelf(_sharedShelf);
    }
  }

  @Test
  public void c_aboutShowsTheVersionFromTheSettingsAndTheCredits() throws Exception {
    clickMenu("about");
    final Window about = waitForWindow(AboutDialog.class);
    CdConfigurator settings = CdConfigurator.getInstance();
    // Expected text: product name, a newline, the localised version label, ": " and the version
    // number.
    String version = settings.getProductName() + "\n" + ResourceBundle.getBundle("AboutDialog").getString("aboutDialog.version")
        + ": " + settings.getAppVersionNumber();
    List texts = textAreas(about);
    JTextArea versionText = null;
    JTextArea credits = null;
    // A text area counts as the version line on an exact match and as the credits on the "Credits"
    // prefix; others are ignored, and when two match the later one wins.
    for (int i = 0; i < texts.size(); i++) {
      JTextArea text = (JTextArea) texts.get(i);
      if (text.getText().equals(version)) {
        versionText = text;
      } else if (text.getText().startsWith("Credits")) {
        credits = text;
      }
    }
    assertNotNull("version line " + version, versionText);
    assertNotNull("credits.txt card", credits);
    assertTrue(settings.getAppVersionNumber().startsWith(settings.getProductYear()));
    // The credits card stays hidden until the button whose label is the bundle text plus "..." is
    // pressed.
    assertFalse(credits.isShowing());
    clickButton(about, ResourceBundle.getBundle("AboutDialog").getString("aboutDialog.credits") + "...");
    assertTrue(credits.isShowing());
    clickButton(about, "OK");
    assertFalse(about.isShowing());
  }

  @Test
  public void d_registerAndLinkMenusOpenTheirPagesInTheBrowser() throws Exception {
    CdConfigurator settings = CdConfigurator.getInstance();
    clickMenu("registerOnline");
    String url = _browser.nextUrl(); // first: the program builds its URL in the settings' shared buffer
    assertEquals(settings.getRegistrationURL(), url);
    // An empty call that returns only when the Swing thread reaches it, so work the action queued
    // after the launch has run before the flag is read.
    onSwing(new Callable() {
      public Object call() {
        return null;
      }
    });
    // The attempt is stored as the string "true".
    assertEquals("true", settings.getHasAttemptedRegistration());
    clickMenu("registerByMail");
    String byMail = _browser.nextUrl();
    // Registering by mail opens a local file: URL ending in the html page, and turning it back
    // into a File shows the page exists.
    assertTrue(byMail, byMail.startsWith("file:") && byMail.endsWith("/html/registerByMail.html"));
    assertTrue(new File(new java.net.URI(byMail)).isFile());
    clickMenu("onlineHelp");
    // The help and shop items open the support and marketing addresses the settings hold.
    assertEquals(settings.getOptionalString("com.elmerel.cd.supportURL"), _browser.nextUrl());
    clickMenu("shop");
    assertEquals(settings.getMarketingURL(), _browser.nextUrl());
  }

  @Test
  public void e_helpAndPronunciationOpenTheirLocalPagesInATab() throws Exception {
    clickMenu("help");
    // The page URL is "file:" plus a path, so cutting the prefix from e.g.
    // "file:/x/help/bcd/index.htm" leaves "/x/help/bcd/index.htm" for the file check.
    assertTrue(new File(waitForPage("help/bcd/index.htm").substring("file:".length())).isFile());
    clickMenu("pronunciation");
    assertTrue(new File(waitForPage("html/pronunciation.html").substring("file:".length())).isFile());
  }

  @Test
  public void f_theFirstRunNagAsksForTheRegistrationPage() throws Exception {
    // The nag is found by its localised title, as a JDialog of any class.
    final String title = ResourceBundle.getBundle("RegistrationNag").getString("regnag.dialog.title");
    final JDialog nag = (JDialog) waitForTitled(JDialog.class, title);
    // The Yes label comes from the look's option pane strings, so it matches whatever text the
    // shown dialog uses.
    clickButton(nag, UIManager.getString("OptionPane.yesButtonText"));
    String url = _browser.nextUrl(); // first: the program builds its URL in the settings' shared buffer
    assertEquals(CdConfigurator.getInstance().getRegistrationURL(), url);
    assertEquals("true", CdConfigurator.getInstance().getHasRunOnce());
  }

  /**
   * Each call makes a new configurator over the properties file for the label in conf; the empty
   * braces create an anonymous subclass.
   */
  private static PreferenceConfigurator reread(String label) {
    return new PreferenceConfigurator(new PreferenceFilePropertiesLoader(new File("conf"), label)) {
    };
  }

  private static void clickMenu(final String id) throws Exception {
    // later: a modal dialog the item opens blocks the Swing thread's caller until it closes
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        menuBarItem(id).doClick();
      }
    });
  }

  private static void clickButton(final Container in, final String text) throws Exception {
    onSwing(new Callable() {
      public Object call() {
        AbstractButton found = button(in, text);
        // A missing button fails the test with its label instead of a NullPointerException.
        if (found == null) {
          throw new AssertionError("no button " + text);
        }
        found.doClick();
        return null;
      }
    });
  }

  /** Waits for the active content to show the content-folder page, and answers its URL. */
  private static String waitForPage(final String path) throws Exception {
    return (String) waitFor(new Callable() {
      public Object call() {
        IBrowserCanvas canvas = activeCanvas();
        // No active canvas, or one with no URL yet, gives null and the wait goes on; the match is
        // on the path's end, so the content folder's location does not matter.
        String url = (canvas != null) ? canvas.getURL() : null;
        return (url != null && url.endsWith(path)) ? url : null;
      }
    });
  }

  /**
   * Finds every combo box at any depth, in the order collect visits them.
   */
  private static List comboBoxes(Container in) {
    List boxes = new ArrayList();
    collect(in, JComboBox.class, boxes);
    return boxes;
  }

  private static List textAreas(Container in) {
    List texts = new ArrayList();
    collect(in, JTextArea.class, texts);
    return texts;
  }

  /**
   * Visits children in getComponents order, adding a match before descending into it; every Swing
   * component is a Container, so the walk reaches the whole tree.
   */
  private static void collect(Container in, Class type, List found) {
    Component[] children = in.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (type.isInstance(children[i])) {
        found.add(children[i]);
      }
      if (children[i] instanceof Container) {
        collect((Container) children[i], type, found);
      }
    }
  }
}
