import static com.elmerel.SwingTestSupport.clickElement;
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.quote;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.pageScript;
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
import com.webrenderer.IBrowserCanvas;

import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browsing and the atlas in the tabbed program as EBFrame.main starts it: the Browse card's
 * pages list the sample entries and an entry opens its article in a content tab; the browse,
 * homework, games and gallery pages of the library actions open in a tab; the atlas opens on the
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
    clickLink((IBrowserCanvas) waitForTab("Homework Help Desk", "Homework Help Desk"), "elephant");
    waitForTab("elephant", "elephant");
  }

  @Test
  public void atlasOpensOnTheWorldAndAPlaceShowsItsMapWorldDataAndThemes() throws Exception {
    perform(new RenderAtlasAction());
    Component atlas = waitForTab("World: political map", " Atlas");

    // Kenya chosen in the countries list: the page's script (js/atlas.js) opens its page
    choosePlace(atlas, 101);
    atlas = waitForTab("Kenya: political map", "Kenya");

    clickHref(atlas, "&theme=7");
    atlas = waitForTab("Kenya: vegetation map", "Kenya");

    clickLink((IBrowserCanvas) atlas, "Geographical information");
    waitForTab("Nairobi", "34,708,000");
  }

  /** Chooses the place in the atlas page's countries list, as a choice of the mouse changes it. */
  private static void choosePlace(final Component canvas, final int geogId) throws Exception {
    onSwing(new Callable() {
      public Object call() throws Exception {
        return pageScript(canvas, "var list = document.querySelectorAll('select.geogDropDowns')[1]; list.value = '" + geogId
            + "'; list.dispatchEvent(new Event('change'));");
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

  /** The canvas of the Browse card. */
  private static IBrowserCanvas cardPane() throws Exception {
    return (IBrowserCanvas) waitFor(new Callable() {
      public Object call() {
        return findShowing(EBFrame.instance().getControlPanel(), IBrowserCanvas.class);
      }
    });
  }

  /** The canvas of the selected content tab, once its page shows both texts. */
  private static Component waitForTab(final String text, final String also) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    String shown = "";
    while (System.currentTimeMillis() < end) {
      final String[] seen = new String[1];
      Component canvas = (Component) onSwing(new Callable() {
        public Object call() throws Exception {
          JTabbedPane tabs = (JTabbedPane) findShowing(EBFrame.instance().getContentPanel(), JTabbedPane.class);
          Component tab = tabs == null ? null : tabs.getSelectedComponent();
          Component canvas = tab == null ? null : findShowing(tab, com.webrenderer.IBrowserCanvas.class);
          seen[0] = canvas == null ? "" : text(canvas);
          return seen[0].indexOf(text) >= 0 && seen[0].indexOf(also) >= 0 ? canvas : null;
        }
      });
      if (canvas != null) {
        return canvas;
      }
      shown = seen[0];
      Thread.sleep(50);
    }
    fail("no tab shows " + text + " and " + also + "; the selected one shows: " + shown);
    return null;
  }

  /** Clicks the first link on the page whose address holds the given part. */
  private static void clickHref(final Component canvas, final String part) throws Exception {
    onSwing(new Callable() {
      public Object call() throws Exception {
        assertTrue("no link to " + part, clickElement(canvas, "a[href*=" + quote(part) + "]", 1));
        return null;
      }
    });
    idle();
  }
}
