import static com.elmerel.SwingTestSupport.click;
import static com.elmerel.SwingTestSupport.clickElement;
import static com.elmerel.SwingTestSupport.clickText;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.pageScript;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.elmerel.cd.core.gui.HitListPanel;
import com.elmerel.cd.core.gui.SearchResultsSplitPane;
import com.elmerel.cd.core.gui.SearchResultsToggler;
import com.elmerel.cd.gui.knav2.KNav2JPanel;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

import javafx.embed.swing.JFXPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabbed program's pages run their scripts (include/linkClick.js, toolTip.js, highlight.js,
 * js/toc.js), from EBFrame's start: a click on a search hit opens its article with the query's
 * words in bold, and its BrainStormer link (with its tool tip) the graph; Down and Enter in the hit
 * list open the hit chosen; the togglers of two hit lists roll them up and show them again; the
 * table of contents collapses and expands.
 */
public class EBFramePageScriptsTest extends EBFrameTestSupport {

  private static final String SETTINGS = "ebframe-scripts-test-environment.properties";

  @BeforeClass
  public static void start() throws Exception {
    ownSettings(SETTINGS);
    startProgram();
    chooseLibrary("EB");
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
  }

  /**
   * Searches the encyclopedia and gives the canvas of the articles' hit list once it shows the hit
   * (and not the other text, of an earlier list).
   */
  private static Component searchHits(String query, final String hit, final String other) throws Exception {
    EncyclopediaSearchModel.instance().setQuery(query);
    EncyclopediaSearchModel.instance().search();
    return (Component) waitFor(new Callable() {
      public Object call() throws Exception {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          HitListPanel hits = windows[i].isShowing() ? (HitListPanel) findShowing(windows[i], HitListPanel.class) : null;
          if (hits != null && hits.getHitListCanvas().getDocument() != null
              && text(hits.getHitListCanvas().getCanvas()).indexOf(hit) != -1
              && text(hits.getHitListCanvas().getCanvas()).indexOf(other) == -1) {
            return hits.getHitListCanvas().getCanvas();
          }
        }
        return null;
      }
    });
  }

  @Test
  public void aSearchHitOpensItsArticleAndItsBrainStormerLinkTheGraph() throws Exception {
    final Component hits = searchHits("elephant", "Elephants and people", "Woolly");
    waitFor(new Callable() {
      public Object call() throws Exception {
        return clickText(hits, "Elephants and people", 1) ? Boolean.TRUE : null;
      }
    });
    final IMozillaBrowserCanvas article = waitForArticle("articleId=5644");
    // the query's words in bold, as the library's preference asks (include/highlight.js)
    waitFor(new Callable() {
      public Object call() throws Exception {
        return "elephant".equals(pageScript(article.getCanvas(), "var b = document.querySelector('b.queryHighlight');"
            + " b == null ? null : b.textContent.toLowerCase()")) ? Boolean.TRUE : null;
      }
    });

    onSwing(new Callable() {
      public Object call() throws Exception {
        return Boolean.valueOf(clickElement(hits, "a.knav", 1));
      }
    });
    // the link's tool tip (include/toolTip.js) shows under the mouse
    assertEquals("Click to search BrainStormer", waitFor(new Callable() {
      public Object call() throws Exception {
        return pageScript(hits, "var t = document.getElementById('toolTip'); t != null && t.style.display == 'block' ? t.textContent : null");
      }
    }));
    waitFor(new Callable() {
      public Object call() {
        return EBFrame.instance()._contentPanelController.getActiveComponent() instanceof KNav2JPanel ? Boolean.TRUE : null;
      }
    });
  }

  @Test
  public void downAndEnterInTheHitListOpenTheHitChosen() throws Exception {
    final Component hits = searchHits("mammoth", "extinct mammal", "Elephants and people");
    final JFXPanel panel = (JFXPanel) onSwing(new Callable() {
      public Object call() {
        return com.elmerel.SwingTestSupport.find(hits, JFXPanel.class);
      }
    });
    onSwing(new Callable() {
      public Object call() {
        int[] keys = {KeyEvent.VK_DOWN, KeyEvent.VK_ENTER};
        for (int i = 0; i < keys.length; i++) {
          panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keys[i],
              KeyEvent.CHAR_UNDEFINED));
        }
        return null;
      }
    });
    waitForArticle("articleId=5645");
  }

  /**
   * Searches the encyclopedia and gives the split pane of its two hit lists once it shows (and not
   * the earlier one).
   */
  private static JSplitPane searchTwoLists(String query, final JSplitPane earlier) throws Exception {
    EncyclopediaSearchModel.instance().setQuery(query);
    EncyclopediaSearchModel.instance().search();
    return (JSplitPane) waitFor(new Callable() {
      public Object call() {
        JSplitPane lists = (JSplitPane) findShowing(EBFrame.instance(), SearchResultsSplitPane.class);
        return lists != null && lists != earlier && lists.getBottomComponent() instanceof HitListPanel ? lists : null;
      }
    });
  }

  /** Clicks the toggler of the hit list. */
  private static void toggle(Component hits) throws Exception {
    click((JToggleButton) find(hits, JToggleButton.class));
  }

  /** Waits until the hit list shows its hits, not only its toggler. */
  private static void waitForShown(final Component hits) throws Exception {
    waitFor("the hit list stays rolled up", new Callable() {
      public Object call() {
        return ((HitListPanel) hits).getHitListCanvas().getCanvas().getHeight() > SearchResultsToggler.MINIMUM_HEIGHT ? hits : null;
      }
    });
  }

  @Test
  public void theTogglersOfTwoHitListsRollThemUpAndShowThemAgain() throws Exception {
    // articles and multimedia
    JSplitPane lists = searchTwoLists("herd", null);
    toggle(lists.getTopComponent());
    toggle(lists.getBottomComponent());
    // both rolled up are remembered: the next search shows them so
    lists = searchTwoLists("herd", lists);
    toggle(lists.getTopComponent());
    waitForShown(lists.getTopComponent());
    toggle(lists.getBottomComponent());
    toggle(lists.getBottomComponent());
    waitForShown(lists.getBottomComponent());
  }

  @Test
  public void theTableOfContentsCollapsesAndExpands() throws Exception {
    openInNewTab("ebcid:com.elmerel.oec2.identifier.ArticleTocIdentifier?articleId=5644");
    final IMozillaBrowserCanvas toc = waitForPage("ArticleTocIdentifier?articleId=5644", "Table of Contents");
    final String shown = "document.querySelector('ul.toc ul').offsetHeight > 0";
    assertEquals(Boolean.TRUE, pageScript(toc.getCanvas(), shown));
    clickLink(toc, "Collapse All");
    waitFor(new Callable() {
      public Object call() throws Exception {
        return Boolean.FALSE.equals(pageScript(toc.getCanvas(), shown)) ? Boolean.TRUE : null;
      }
    });
    clickLink(toc, "Expand All");
    waitFor(new Callable() {
      public Object call() throws Exception {
        return Boolean.TRUE.equals(pageScript(toc.getCanvas(), shown)) ? Boolean.TRUE : null;
      }
    });
  }
}
