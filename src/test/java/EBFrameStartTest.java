/*
 * Starts the program on the content folder and checks, on the running frame, that each menu id
 * holds its expected action, that the toolbar buttons run the named actions, that the look's
 * delegates are themed for the current library, and that each sample library's search indexes
 * exist in its bundle. Another test switches the startup library through the shared preferences
 * and reruns the start's library choice. A third drives the licence dialog with a wrong serial
 * number and checks that nothing was saved and the dialog stayed open. The setup takes its own
 * settings copy; the teardown calls stop. The later tests reach the program through
 * EBFrame.instance() and LibraryModel.
 */
import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceFilePropertiesLoader;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.gui.LicenseAndSerialNumberDialog;
import com.elmerel.cd.core.gui.MainMenuBar;
import com.elmerel.cd.core.gui.WorkspaceSplitPane;
import com.elmerel.cd.gui.ControlPanelUtils;
import com.elmerel.cd.gui.CurvedPanel;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.gui.actions.AboutAction;
import com.elmerel.cd.gui.actions.AddBookmarkAction;
import com.elmerel.cd.gui.actions.CloseCurrentTabAction;
import com.elmerel.cd.gui.actions.CloseTabsAction;
import com.elmerel.cd.gui.actions.GoBackAction;
import com.elmerel.cd.gui.actions.GoForwardAction;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.gui.actions.LaunchRootKNav2Action;
import com.elmerel.cd.gui.actions.LaunchUpdateCenterAction;
import com.elmerel.cd.gui.actions.LibrarySelectionAction;
import com.elmerel.cd.gui.actions.ManageBookmarksAction;
import com.elmerel.cd.gui.actions.ManageNotesAction;
import com.elmerel.cd.gui.actions.OpenDictionaryThesaurusDialogAction;
import com.elmerel.cd.gui.actions.OpenEbHomepageAction;
import com.elmerel.cd.gui.actions.OpenEbiHomepageAction;
import com.elmerel.cd.gui.actions.OpenEbkHomepageAction;
import com.elmerel.cd.gui.actions.OpenHelpfileAction;
import com.elmerel.cd.gui.actions.OpenPrintPreviewAction;
import com.elmerel.cd.gui.actions.OpenPronuntiationGuideAction;
import com.elmerel.cd.gui.actions.PreferencesAction;
import com.elmerel.cd.gui.actions.QuitAction;
import com.elmerel.cd.gui.actions.RegistrationAttemptAction;
import com.elmerel.cd.gui.actions.RegistrationByMailAttemptAction;
import com.elmerel.cd.gui.actions.ShowFindDialogAction;
import com.elmerel.cd.gui.actions.ShowProxySettingsDialogAction;
import com.elmerel.cd.gui.actions.SystemActionProxy;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.SearchInstruction;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.cd.plaf.bcd.BcdLibraryGradientPanelUI;
import com.elmerel.cd.plaf.bcd.BcdWorkspaceSplitPaneUI;
import com.elmerel.contentbundle.ContentManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabbed program as EBFrame.main starts it on the content folder, behind a serial number the
 * test sets in its own copy of the settings; and the licence dialog that guards the start.
 */
public class EBFrameStartTest extends EBFrameTestSupport {

  /**
   * The settings file name handed to ownSettings in the setup.
   */
  private static final String SETTINGS = "ebframe-test-environment.properties";

  @BeforeClass
  public static void ownSettings() throws Exception {
    ownSettings(SETTINGS);
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
  }

  @Test
  public void mainBuildsTheWindowWithTheScriptsMenusToolbarAndLook() throws Exception {
    startProgram();
    // invokeAndWait with an empty body returns only after the events queued before it have run, so
    // the frame the start built is complete before it is inspected.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    EBFrame frame = EBFrame.instance();

    // every id MainMenuBar registers an action under has its item in menu.jelly
    MainMenuBar bar = (MainMenuBar) frame.getJMenuBar();
    // Pairs of a menu id and the exact action instance its item must hold; onlineHelp and shop
    // share one LaunchBrowserAction and differ only by action command, shop's being checked below
    // as the marketing URL.
    Object[][] items = {
        {"selectLibrary", LibrarySelectionAction.getInstance()}, {"registerOnline", RegistrationAttemptAction.getInstance()},
        {"printpreview", OpenPrintPreviewAction.getInstance()}, {"find", ShowFindDialogAction.INSTANCE},
        {"help", OpenHelpfileAction.INSTANCE}, {"pronunciation", OpenPronuntiationGuideAction.INSTANCE},
        {"onlineHelp", LaunchBrowserAction.getInstance()}, {"shop", LaunchBrowserAction.getInstance()},
        {"updateCenter", LaunchUpdateCenterAction.INSTANCE}, {"proxy", ShowProxySettingsDialogAction.INSTANCE},
        {"addBookmark", AddBookmarkAction.INSTANCE}, {"manageBookmarks", ManageBookmarksAction.INSTANCE},
        {"manageNotes", ManageNotesAction.INSTANCE}, {"closeTabs", CloseTabsAction.INSTANCE},
        {"closeCurrentTab", CloseCurrentTabAction.INSTANCE}, {"back", GoBackAction.BACK},
        {"forward", GoForwardAction.FORWARD}, {"about", AboutAction.instance()},
        {"preferences", PreferencesAction.getInstance()}, {"exit", QuitAction.INSTANCE}};
    for (int i = 0; i < items.length; i++) {
      assertNotNull("menu item " + items[i][0], bar.getMenuItem((String) items[i][0]));
      assertSame("action of " + items[i][0], items[i][1], bar.getMenuItem((String) items[i][0]).getAction());
    }
    // These items are checked by type only: each must hold some SystemActionProxy.
    String[] systemItems = {"fileSave", "print", "copy", "selectAll"};
    for (int i = 0; i < systemItems.length; i++) {
      assertTrue(systemItems[i], bar.getMenuItem(systemItems[i]).getAction() instanceof SystemActionProxy);
    }
    assertTrue(bar.getMenuItem("registerByMail").getAction() instanceof RegistrationByMailAttemptAction);
    assertEquals(CdConfigurator.getInstance().getMarketingURL(), bar.getMenuItem("shop").getActionCommand());
    assertNotNull(bar.getMenu(MainMenuBar.BOOKMARKS_MENU_KEY));
    assertNotNull(bar.getMenu(MainMenuBar.NOTES_MENU_KEY));

    // the toolbar's buttons run the actions toolbar.jelly names
    ToolBarPanel toolbar = (ToolBarPanel) find(frame.getContentPane(), ToolBarPanel.class);
    List actions = new ArrayList();
    // A button registers its Action among its action listeners, so gathering the listeners of
    // every button lists the toolbar's actions.
    collectActions(toolbar, actions);
    Action[] expected = {GoBackAction.BACK, GoForwardAction.FORWARD, OpenDictionaryThesaurusDialogAction.INSTANCE,
        OpenEbHomepageAction.getInstance(), OpenEbiHomepageAction.getInstance(), OpenEbkHomepageAction.getInstance(),
        LaunchBrowserAction.getInstance()};
    for (int i = 0; i < expected.length; i++) {
      assertTrue("toolbar action " + expected[i], actions.contains(expected[i]));
    }
    // The brain-stormer button is accepted with any LaunchRootKNav2Action instance, so its type
    // alone is checked.
    boolean brainStormer = false;
    for (Iterator it = actions.iterator(); it.hasNext();) {
      brainStormer |= it.next() instanceof LaunchRootKNav2Action;
    }
    assertTrue(brainStormer);

    // the Bcd delegates of plaf-properties.jelly, themed for the current library
    Library library = LibraryModel.instance().getLibrary();
    assertTrue(UIManager.getLookAndFeel() instanceof BritannicaLookAndFeel);
    // The theme name equals the library id, e.g. "EB".
    assertEquals(library.getId(), BritannicaLookAndFeel.instance().getTheme());
    assertTrue(toolbar.getUI() instanceof BcdLibraryGradientPanelUI);
    assertTrue(((WorkspaceSplitPane) find(frame.getContentPane(), WorkspaceSplitPane.class)).getUI()
        instanceof BcdWorkspaceSplitPaneUI);
    // a bordered curved panel, as a navigator header makes it, strokes its bottom edge as its top
    JPanel curved = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS, CurvedPanel.BOTTOM_RIGHT, 13);
    curved.setSize(60, 20);
    BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    curved.getUI().update(g, curved);
    g.dispose();
    assertEquals(image.getRGB(30, 0), image.getRGB(30, 19));

    // the sample libraries of library-properties.jelly search indexes their bundles have
    List libraries = LibraryModel.instance().getLibraries();
    // The list must hold exactly these eight libraries, in this order.
    assertEquals(Arrays.asList(new Library[] {Library.EB, Library.EBI, Library.EBK, Library.STANDARD, Library.CONCISE,
        Library.READY_REF, Library.OLYMPICS, Library.OSCARS}), libraries);
    assertTrue(libraries.contains(library));
    for (Iterator it = libraries.iterator(); it.hasNext();) {
      Library lib = (Library) it.next();
      // Each search instruction's index name must be a key among the hit list factories of that
      // library's bundle; a library with no instructions passes the inner loop.
      Map factories = ContentManager.getInstance().getContentBundle(lib.getId()).getSearchHitListFactories();
      for (Iterator si = lib.getSearchInstructions().iterator(); si.hasNext();) {
        String index = ((SearchInstruction) si.next()).getIndexName();
        assertTrue(lib.getId() + " index " + index, factories.containsKey(index));
      }
      // Every library has exactly two dictionaries.
      assertEquals(2, lib.getDictionaries().size());
    }
  }

  @Test
  public void aStartupLibraryOfLastUsedStartsTheLibraryUsedLast() throws Exception {
    // The same shared configurator the program uses, fetched by label; its values and the current
    // library are saved for the finally block.
    PreferenceConfigurator shared = PreferenceConfiguratorFactory.getPreferenceFactory()
        .getPreferenceConfigurator(PreferenceProperties.getPreferencePropertiesForLabel("shared"));
    boolean wasSet = shared.getIsPreferredBookshelfSet();
    String was = shared.getStartupBookshelf();
    Library before = LibraryModel.instance().getLibrary();
    try {
      shared.setIsPreferredBookshelfSet(true);
      shared.setStartupBookshelf("lastused");
      // the switch records the library in the saved file, which a restart reads
      LibraryModel.instance().setLibrary(Library.EBK);
      PreferenceConfigurator reread = new PreferenceConfigurator(new PreferenceFilePropertiesLoader(new File("conf"), "shared")) {
      };
      assertEquals("EBK", reread.getStartupLibraryId());
      // and the start takes the recorded library and its theme
      shared.setLastUsedLibrary("EBI");
      // With the flag set and "lastused" chosen, the start's setup takes the recorded last
      // library, EBI, and its theme.
      EBFrame.instance().setupLookAndFeel();
      assertSame(Library.EBI, LibraryModel.instance().getLibrary());
      assertEquals("EBI", BritannicaLookAndFeel.instance().getTheme());
      // "default" names no library: the first one starts
      shared.setStartupBookshelf("default");
      EBFrame.instance().setupLookAndFeel();
      // "default" falls back to element 0 of getLibraries().
      assertSame(LibraryModel.instance().getLibraries().get(0), LibraryModel.instance().getLibrary());
    } finally {
      // Restores the flag, the shelf and the library, even when an assertion failed.
      shared.setIsPreferredBookshelfSet(wasSet);
      shared.setStartupBookshelf(was);
      LibraryModel.instance().setLibrary(before);
    }
  }

  @Test
  public void theLicenceDialogRefusesAWrongSerialNumber() throws Exception {
    // The stored serial number, to show afterwards that the wrong one was not saved.
    final String before = CdConfigurator.getInstance().getUserSerialNumber();
    final ResourceBundle strings = ResourceBundle.getBundle("LicenseAndSerialNumberDialog");
    // A one-element array lets the anonymous Runnable hand back the dialog it builds, since
    // captured locals must be final.
    final LicenseAndSerialNumberDialog[] dialog = new LicenseAndSerialNumberDialog[1];
    // The dialog is built on the Swing thread; the accept button is chosen and "1234-5678" is
    // typed into its first text field.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        dialog[0] = new LicenseAndSerialNumberDialog();
        dialog[0].pack();
        ((JRadioButton) button(dialog[0], strings.getString("licenseDialog.accept"))).doClick();
        ((JTextField) find(dialog[0], JTextField.class)).setText("1234-5678");
      }
    });
    // OK shows the error dialog, which blocks until it is closed
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((JButton) button(dialog[0], strings.getString("licenseDialog.ok"))).doClick();
      }
    });
    // Polls up to 100 times at 100 ms, about ten seconds, for a showing JDialog with the error
    // title, stopping as soon as one is found.
    JDialog error = null;
    for (int i = 0; i < 100 && error == null; i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int w = 0; w < windows.length; w++) {
        if (windows[w] instanceof JDialog && windows[w].isShowing()
            && strings.getString("licenseDialog.serial.error.title").equals(((JDialog) windows[w]).getTitle())) {
          error = (JDialog) windows[w];
        }
      }
    }
    assertNotNull("no error shown for a wrong serial number", error);
    final JDialog shown = error;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        shown.dispose();
      }
    });
    // A second empty invokeAndWait lets the events caused by closing the error dialog run before
    // the checks.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals(before, CdConfigurator.getInstance().getUserSerialNumber());
    // A wrong number must leave the licence dialog displayable, that is not disposed.
    assertTrue("the dialog closed on a wrong serial number", dialog[0].isDisplayable());
    dialog[0].dispose();
  }

  /**
   * Walks the tree depth first and adds every action listener of every button, of any type; the
   * same action can appear more than once.
   */
  private static void collectActions(Container parent, List actions) {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof AbstractButton) {
        actions.addAll(Arrays.asList(((AbstractButton) children[i]).getActionListeners()));
      }
      if (children[i] instanceof Container) {
        collectActions((Container) children[i], actions);
      }
    }
  }
}
