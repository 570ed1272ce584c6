import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.bookmarks.Bookmark;
import com.elmerel.cd.core.bookmarks.BookmarkHandlerImpl;
import com.elmerel.cd.core.bookmarks.XmlBookmarkPersistor;
import com.elmerel.cd.core.gui.MainMenuBar;
import com.elmerel.cd.message.AddBookmarkRequest;
import com.elmerel.cd.message.BookmarksChangedMessage;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bookmarks in the tabbed program as EBFrame.main starts it: the page of the active tab is added
 * under the name given, shows in the Bookmarks menu, is read back from the library's file by a new
 * handler (as at the next start) and is deleted in the manage window.
 */
public class EBFrameBookmarksTest {

  private static final String SETTINGS_KEY = "com.elmerel.configurator.configuratorPropFile";
  private static final String SETTINGS = "ebframe-bookmarks-test-environment.properties";
  private static final String ELEPHANT = "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644";
  private static final String FILE = "EBbookmarks.xml";

  private static MessageBroadcasterSavepoint _savepoint;
  private static LookAndFeel _lookAndFeel;

  /** Reaches the settings instance that the program reads. */
  static class Settings extends CdConfigurator {
    static void use(CdConfigurator configurator) {
      setInstance(configurator);
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    File dir = new File(EBFrameBookmarksTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    InputStream in = EBFrameBookmarksTest.class.getClassLoader().getResourceAsStream("environment.properties");
    OutputStream out = new FileOutputStream(new File(dir, SETTINGS));
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0;) {
      out.write(buf, 0, n);
    }
    in.close();
    out.close();
    System.setProperty(SETTINGS_KEY, SETTINGS);
    Settings.use(new CdConfigurator());
    _savepoint = Broadcaster.get().getSavepoint();
    _lookAndFeel = UIManager.getLookAndFeel();
    new File(FILE).delete();
    CdConfigurator.getInstance().setUserSerialNumber("TEST-ONLY");
    EBFrame.main(new String[0]);
    LibraryModel.instance().setLibrary(Library.EB);
  }

  @AfterClass
  public static void restore() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          windows[i].dispose();
        }
      }
    });
    Broadcaster.get().restoreFromSavepoint(_savepoint);
    UIManager.setLookAndFeel(_lookAndFeel);
    System.getProperties().remove(SETTINGS_KEY);
    Settings.use(null);
    new File(FILE).delete();
  }

  @Test
  public void aBookmarkAddedShowsInTheMenuAfterARestartAndCanBeDeleted() throws Exception {
    OpenUrlMessage open = new OpenUrlMessage(ELEPHANT);
    open.setOpenInNewTab(true);
    open.setOverridePreference(true);
    Broadcaster.get().broadcastMessage(open);
    waitFor(new Callable() {
      public Object call() {
        IMozillaBrowserCanvas c = EBFrame.instance()._contentPanelController.getActiveBrowserCanvas();
        return c != null && c.getURL() != null && c.getURL().indexOf("articleId=5644") != -1
            && c.getDocument() != null && "elephant".equals(c.getDocument().getTitle()) ? c : null;
      }
    });

    // Bookmarks > Add Bookmark: the name asked for is prefilled with the page title
    Broadcaster.get().broadcastMessage(AddBookmarkRequest.INSTANCE);
    final String title = ResourceBundle.getBundle("AddBookmarkDialog").getString("addBookmark.title");
    final JDialog ask = (JDialog) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog && windows[i].isShowing() && title.equals(((JDialog) windows[i]).getTitle())) {
            return windows[i];
          }
        }
        return null;
      }
    });
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((AbstractButton) findText(ask, UIManager.getString("OptionPane.okButtonText"))).doClick();
      }
    });
    waitFor(menuItem("elephant"));
    List saved = new XmlBookmarkPersistor().load(FILE);
    assertEquals(1, saved.size());
    assertEquals(ELEPHANT, ((Bookmark) saved.get(0)).getUrl());

    // a restart: a new handler reads the library's file and fills the emptied menu again
    MessageBroadcasterSavepoint running = Broadcaster.get().getSavepoint();
    try {
      Broadcaster.get().broadcastMessage(new BookmarksChangedMessage(new ArrayList()));
      assertNull(onSwing(menuItem("elephant")));
      BookmarkHandlerImpl restarted = new BookmarkHandlerImpl();
      restarted.setBookmarkPersistor(new XmlBookmarkPersistor());
      restarted.setLibrary(Library.EB);
      restarted.loadBookmarks();
      waitFor(menuItem("elephant"));
    } finally {
      Broadcaster.get().restoreFromSavepoint(running);
    }

    // the manage window the add opened: check the bookmark and delete it
    final ResourceBundle manage = ResourceBundle.getBundle("ManageBookmarksDialog");
    final JFrame manager = (JFrame) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JFrame && windows[i].isShowing()
              && manage.getString("manageBookmarks.title").equals(((JFrame) windows[i]).getTitle())) {
            return windows[i];
          }
        }
        return null;
      }
    });
    onSwing(new Callable() {
      public Object call() {
        ((JCheckBox) findText(manager, "elephant")).doClick();
        ((AbstractButton) findText(manager, manage.getString("manageBookmarks.deleteChecked"))).doClick();
        return null;
      }
    });
    assertNull(onSwing(menuItem("elephant")));
    assertEquals(0, new XmlBookmarkPersistor().load(FILE).size());
  }

  /** Finds the Bookmarks menu's item with the text, or null. */
  private static Callable menuItem(final String text) {
    return new Callable() {
      public Object call() {
        JMenu menu = ((MainMenuBar) EBFrame.instance().getJMenuBar()).getMenu(MainMenuBar.BOOKMARKS_MENU_KEY);
        for (int i = 0; i < menu.getItemCount(); i++) {
          JMenuItem item = menu.getItem(i);
          if (item != null && text.equals(item.getText())) {
            return item;
          }
        }
        return null;
      }
    };
  }

  private static Component findText(Container parent, String text) {
    Component[] children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
        return children[i];
      }
      if (children[i] instanceof Container) {
        Component found = findText((Container) children[i], text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
