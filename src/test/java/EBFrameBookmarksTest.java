import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.click;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elmerel.cd.core.bookmarks.Bookmark;
import com.elmerel.cd.core.bookmarks.BookmarkHandlerImpl;
import com.elmerel.cd.core.bookmarks.XmlBookmarkPersistor;
import com.elmerel.cd.core.gui.MainMenuBar;
import com.elmerel.cd.message.AddBookmarkRequest;
import com.elmerel.cd.message.BookmarksChangedMessage;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.awt.Window;
import java.io.File;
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bookmarks in the tabbed program as EBFrame.main starts it: the page of the active tab is added
 * under the name given, shows in the Bookmarks menu, is read back from the library's file by a new
 * handler (as at the next start) and is deleted in the manage window; a manage window open while
 * the library changes shows and deletes the new library's bookmarks.
 */
public class EBFrameBookmarksTest extends EBFrameTestSupport {

  private static final String SETTINGS = "ebframe-bookmarks-test-environment.properties";
  private static final String ELEPHANT = "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644";
  private static final String FILE = "EBbookmarks.xml";
  private static final String EBI_FILE = "EBIbookmarks.xml";

  @BeforeClass
  public static void start() throws Exception {
    ownSettings(SETTINGS);
    new File(FILE).delete();
    startProgram();
    LibraryModel.instance().setLibrary(Library.EB);
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
    new File(FILE).delete();
  }

  @Test
  public void aBookmarkAddedShowsInTheMenuAfterARestartAndCanBeDeleted() throws Exception {
    openInNewTab(ELEPHANT);
    waitForPage("articleId=5644", "elephant");

    // Bookmarks > Add Bookmark: the name asked for is prefilled with the page title
    Broadcaster.get().broadcastMessage(AddBookmarkRequest.INSTANCE);
    final String title = ResourceBundle.getBundle("AddBookmarkDialog").getString("addBookmark.title");
    final JDialog ask = (JDialog) waitForTitled(JDialog.class, title);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ((AbstractButton) button(ask, UIManager.getString("OptionPane.okButtonText"))).doClick();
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
    final JFrame manager = (JFrame) waitForTitled(JFrame.class, manage.getString("manageBookmarks.title"));
    onSwing(new Callable() {
      public Object call() {
        ((JCheckBox) button(manager, "elephant")).doClick();
        ((AbstractButton) button(manager, manage.getString("manageBookmarks.deleteChecked"))).doClick();
        return null;
      }
    });
    assertNull(onSwing(menuItem("elephant")));
    assertEquals(0, new XmlBookmarkPersistor().load(FILE).size());
  }

  @Test
  public void theManageWindowOpenAtALibrarySwitchShowsAndDeletesTheNewLibrarysBookmarks() throws Exception {
    List ebi = new ArrayList();
    ebi.add(new Bookmark("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=3001", "Elephants for EBI"));
    new XmlBookmarkPersistor().persist(ebi, EBI_FILE);
    final ResourceBundle manage = ResourceBundle.getBundle("ManageBookmarksDialog");
    // Bookmarks > Manage Bookmarks in EB, then File > Select Library > EBI
    click(menuBarItem("manageBookmarks"));
    final JFrame manager = (JFrame) waitForTitled(JFrame.class, manage.getString("manageBookmarks.title"));
    try {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          menuBarItem("selectLibrary").doClick();
        }
      });
      final Window choice = waitForWindow(com.elmerel.cd.gui.LibrarySelectionDialog.class);
      click(named(choice, "EBI"));

      onSwing(new Callable() {
        public Object call() {
          ((JCheckBox) button(manager, "Elephants for EBI")).doClick();
          ((AbstractButton) button(manager, manage.getString("manageBookmarks.deleteChecked"))).doClick();
          return null;
        }
      });
      assertEquals(0, new XmlBookmarkPersistor().load(EBI_FILE).size());
    } finally {
      onSwing(new Callable() {
        public Object call() {
          LibraryModel.instance().setLibrary(Library.EB);
          manager.dispose();
          return null;
        }
      });
      new File(EBI_FILE).delete();
    }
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
}
