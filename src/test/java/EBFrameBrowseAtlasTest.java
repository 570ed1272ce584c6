import static com.elmerel.SwingTestSupport.clickAt;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.cd.gui.actions.BrowseAction;
import com.elmerel.cd.gui.actions.BrowseEbBrowsesAction;
import com.elmerel.cd.gui.actions.EbiGamesAction;
import com.elmerel.cd.gui.actions.EbiHomeworkAction;
import com.elmerel.cd.gui.actions.EbkGamesAction;
import com.elmerel.cd.gui.actions.EbkHomeworkAction;
import com.elmerel.cd.gui.actions.FlagsMediaGalleryAction;
import com.elmerel.cd.gui.actions.HomeworkAction;
import com.elmerel.cd.gui.actions.MapsMediaGalleryAction;
import com.elmerel.cd.gui.actions.RenderAtlasAction;

import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browsing and the atlas in the tabbed program as EBFrame.main starts it: the Browse card's
 * pages list the sample entries and an entry opens its article in a content tab; the browse,
 * homework, games and gallery pages of the 002 actions open in a tab; the atlas opens on the
 * sample world, a place chosen in its lists shows its map and world data, and a theme tab changes
 * the map. Runs under Xvfb.
 */
public class EBFrameBrowseAtlasTest extends EBFrameTestSupport {

  private static final String SETTINGS = "ebframe-browse-test-environment.properties";

  @BeforeClass
  public static void start() throws Exception {
    ownSettings(SETTINGS);
    startProgram();
    // with several libraries the start asks for one
    chooseLibrary("EB");
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
  }

  @Test
  public void browsePagesListTheEntriesAndAnEntryOpensItsArticleInATab() throws Exception {
    // the start shows the Browse card on the library's A-Z page
    clickLink(cardPane(), "mammoth");
    waitForTab("mammoth", "The mammoth");

    clickLink(cardPane(), "Media");
    clickLink(cardPane(), "Elephant herd");
    waitForTab("Elephant herd", "herd");

    // another browse type brings the card back to the A-Z page
    perform(BrowseAction.CLASSIC);
    clickLink(cardPane(), "Subjects");
    clickLink(cardPane(), "Lisbon");
    waitForTab("Lisbon", "Lisbon");

    // the local pages of the browse, homework, games and gallery actions open in a tab
    Object[][] pages = {{new BrowseEbBrowsesAction(), "Browse by Category"}, {new HomeworkAction(), "Homework Help Desk"},
        {new EbiHomeworkAction(), "Homework Help Desk"}, {new EbkHomeworkAction(), "Homework Help Desk"},
        {EbiGamesAction.getInstance(), "Animal quiz"}, {EbkGamesAction.getInstance(), "Animal quiz"},
        {new FlagsMediaGalleryAction(), "Flags"}, {new MapsMediaGalleryAction(), "Maps"}};
    for (int i = 0; i < pages.length; i++) {
      perform((Action) pages[i][0]);
      waitForTab((String) pages[i][1], (String) pages[i][1]);
    }
    perform(new HomeworkAction());
    clickLink(waitForTab("Homework Help Desk", "Homework Help Desk"), "elephant");
    waitForTab("elephant", "elephant");
  }

  @Test
  public void atlasOpensOnTheWorldAndAPlaceShowsItsMapWorldDataAndThemes() throws Exception {
    perform(new RenderAtlasAction());
    JEditorPane atlas = waitForTab("World: political map", "Encyclop\u00e6dia Britannica Atlas");

    // what the page's script (js/atlas.js) does when Kenya is chosen in the countries list
    submitPlace(atlas, 101);
    atlas = waitForTab("Kenya: political map", "Kenya");

    clickHref(atlas, "&theme=7");
    atlas = waitForTab("Kenya: vegetation map", "Kenya");

    clickLink(atlas, "Geographical information");
    waitForTab("Nairobi", "34,708,000");
  }

  /** Opens the atlas page of the place on the tab's canvas, as the page's form asks for it. */
  private static void submitPlace(final JEditorPane pane, final int geogId) throws Exception {
    final com.webrenderer.IBrowserCanvas canvas = (com.webrenderer.IBrowserCanvas) onSwing(new Callable() {
      public Object call() {
        for (Component c = pane; c != null; c = c.getParent()) {
          if (c instanceof com.webrenderer.IBrowserCanvas) {
            return c;
          }
        }
        return null;
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        canvas.loadURL("ebcid:com.elmerel.cd.identifiers.AtlasDisplayIdentifier?geogId=" + geogId + "&sourceTypeString=EB");
      }
    });
  }

  private static void perform(Action action) throws Exception {
    performAction(action);
    idle();
  }

  private static void idle() throws Exception {
    for (int i = 0; i < 3; i++) {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
        }
      });
    }
  }

  /** The page of the Browse card. */
  private static JEditorPane cardPane() throws Exception {
    return (JEditorPane) waitFor(new Callable() {
      public Object call() {
        return findShowing(EBFrame.instance().getControlPanel(), JEditorPane.class);
      }
    });
  }

  /** The page of the selected content tab, once it shows both texts. */
  private static JEditorPane waitForTab(final String text, final String also) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    String shown = "";
    while (System.currentTimeMillis() < end) {
      final String[] seen = new String[1];
      JEditorPane pane = (JEditorPane) onSwing(new Callable() {
        public Object call() throws Exception {
          JTabbedPane tabs = (JTabbedPane) findShowing(EBFrame.instance().getContentPanel(), JTabbedPane.class);
          Component tab = tabs == null ? null : tabs.getSelectedComponent();
          JEditorPane pane = tab == null ? null : (JEditorPane) findShowing(tab, JEditorPane.class);
          seen[0] = pane == null ? "" : pane.getDocument().getText(0, pane.getDocument().getLength());
          return seen[0].indexOf(text) >= 0 && seen[0].indexOf(also) >= 0 ? pane : null;
        }
      });
      if (pane != null) {
        return pane;
      }
      shown = seen[0];
      Thread.sleep(50);
    }
    fail("no tab shows " + text + " and " + also + "; the selected one shows: " + shown);
    return null;
  }

  /** Clicks the first link on the page whose text is the given one, once the page shows it. */
  private static void clickLink(final JEditorPane pane, final String text) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    Integer offset = null;
    while (offset == null && System.currentTimeMillis() < end) {
      offset = (Integer) onSwing(new Callable() {
        public Object call() throws Exception {
          String shown = pane.getDocument().getText(0, pane.getDocument().getLength());
          int at = shown.indexOf(text);
          return at < 0 ? null : Integer.valueOf(at + 1);
        }
      });
      if (offset == null) {
        Thread.sleep(50);
      }
    }
    assertTrue(text + " is not on the page", offset != null);
    click(pane, offset.intValue());
  }

  /** Clicks the first link on the page whose address holds the given part. */
  private static void clickHref(final JEditorPane pane, final String part) throws Exception {
    Integer offset = (Integer) onSwing(new Callable() {
      public Object call() {
        HTMLDocument doc = (HTMLDocument) pane.getDocument();
        for (HTMLDocument.Iterator it = doc.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
          String href = (String) ((AttributeSet) it.getAttributes()).getAttribute(HTML.Attribute.HREF);
          if (href != null && href.indexOf(part) >= 0) {
            return Integer.valueOf(it.getStartOffset());
          }
        }
        return null;
      }
    });
    assertTrue("no link to " + part, offset != null);
    click(pane, offset.intValue());
  }

  private static void click(final JEditorPane pane, final int offset) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          clickAt(pane, pane.modelToView(offset));
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    idle();
  }
}
