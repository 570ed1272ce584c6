import static com.elmerel.SwingTestSupport.buttonWithToolTip;
import static com.elmerel.SwingTestSupport.click;
import static com.elmerel.SwingTestSupport.clickText;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.toolbarButton;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.elmerel.cd.core.gui.HitListPanel;
import com.elmerel.cd.core.gui.OlympicsHomepage;
import com.elmerel.cd.core.gui.SearchHeaderPanel;
import com.elmerel.cd.gui.actions.EbiGamesAction;
import com.elmerel.cd.gui.actions.EbkHomeworkAction;
import com.elmerel.cd.gui.actions.HomeworkAction;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.olympics.gui.MedalsDatabaseFrame;

import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The libraries and the jobs the tabbed program's toolbar script and sample pages name, as
 * EBFrame.main starts it: each library's home page from File > Select Library and its Home icon,
 * an article's world data, the map and flag galleries, the homework and games pages, a search of
 * the reference library and (last: its home page hides the main window) the Olympics
 * home page's medals database. Runs under Xvfb.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EBFrameLibrariesTest extends EBFrameTestSupport {

  @BeforeClass
  public static void start() throws Exception {
    // Settings are loaded before the start, so the program starts on them.
    ownSettings("ebframe-libraries-test-environment.properties");
    startProgram();
    chooseLibrary("EB");
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
  }

  @Test
  public void a_eachLibraryOpensWithItsHomePageAndItsHomeIcon() throws Exception {
    // Each row holds the library name, its home page path, a text of that page, and the simple
    // name of its Home action class under com.elmerel.cd.gui.actions.
    String[][] libraries = {{"STANDARD", "html/standard_home_2007.html", "Standard Library", "OpenStandardHomepageAction"},
        {"CONCISE", "html/home.html", "Reference Library", "OpenConciseHomepageAction"},
        {"READY_REF", "html/home.html", "Reference Library", "OpenHomepageAction"}};
    for (int i = 0; i < libraries.length; i++) {
      selectLibrary(libraries[i][0]);
      waitForPage(libraries[i][1], "Home Page");
      // a link of the page, then the Home icon of the library
      clickLink(waitForTab(libraries[i][2]), i == 0 ? "Lisbon" : "Maps");
      waitForTab(i == 0 ? "capital of Portugal" : "Europe: political map");
      // Class.forName turns the row's name into the action class that the toolbar button is found
      // by; a wrong name throws ClassNotFoundException and fails the test.
      click(toolbarButton(EBFrame.instance(), Class.forName("com.elmerel.cd.gui.actions." + libraries[i][3])));
      waitForPage(libraries[i][1], "Home Page");
    }
  }

  @Test
  public void c_anArticlesWorldDataLinkShowsItsNationsProfileAndStatistics() throws Exception {
    selectLibrary("EB");
    clickLink(waitForTab("Encyclopaedia Library"), "Lisbon");
    clickLink(waitForTab("capital of Portugal"), "World Data");
    String shown = text(waitForTab("Portuguese Republic").getCanvas());
    // With the page text as the message, a failure shows what the page held.
    assertEquals(shown, true, shown.indexOf("10,599,000") != -1);
  }

  @Test
  public void d_theFlagsPageOfTheHomePageListsTheNationsWorldData() throws Exception {
    selectLibrary("CONCISE");
    clickLink(waitForTab("Reference Library"), "Flags");
    clickLink(waitForTab("Canada"), "Portugal");
    waitForTab("Portuguese Republic");
  }

  @Test
  public void e_theHomeworkAndGamesIconsOpenTheLibrariesPages() throws Exception {
    selectLibrary("EB");
    // Each icon is clicked right after its library is selected, and its page is awaited before the
    // next switch.
    click(toolbarButton(EBFrame.instance(), HomeworkAction.class));
    waitForPage("homework/helpdesk/homework.html", "Homework Help Desk");
    selectLibrary("EBI");
    click(toolbarButton(EBFrame.instance(), EbiGamesAction.class));
    waitForPage("homework/games/student_games.html", "Games");
    selectLibrary("EBK");
    click(toolbarButton(EBFrame.instance(), EbkHomeworkAction.class));
    waitForPage("homework/helpdesk/homework_ebk.html", "Homework Help Desk");
  }

  @Test
  public void f_theHomePagesAtlasLinkOpensTheAtlasInTheCurrentLibrary() throws Exception {
    selectLibrary("READY_REF");
    clickLink(waitForTab("Reference Library"), "World atlas");
    waitForTab("World: political map");
    // Opening the atlas must leave READY_REF as the current library.
    assertSame(Library.READY_REF, LibraryModel.instance().getLibrary());
  }

  @Test
  public void g_aSearchOfTheReferenceLibraryListsTheEncyclopaediaArticles() throws Exception {
    selectLibrary("CONCISE");
    // Waiting for the home page first makes sure the search header is showing when the field is
    // looked up.
    waitForPage("html/home.html", "Home Page");
    // the word typed in the search field, then its go button
    onSwing(new Callable() {
      public Object call() {
        Component header = findShowing(EBFrame.instance(), SearchHeaderPanel.class);
        ((JTextField) find(header, JTextField.class)).setText("mammoth");
        buttonWithToolTip(header, "click to see search results for your query").doClick();
        return null;
      }
    });
    // waitFor returns the first non-null result, here the hit list panel once it shows.
    final HitListPanel hits = (HitListPanel) waitFor(new Callable() {
      public Object call() {
        return findShowing(EBFrame.instance(), HitListPanel.class);
      }
    });
    // The hit list canvas is polled until its text names the article.
    waitFor("no article hit", new Callable() {
      public Object call() throws Exception {
        return text(hits.getHitListCanvas().getCanvas()).indexOf("extinct mammal") != -1 ? hits : null;
      }
    });
  }

  @Test
  public void z_theOlympicsHomePageLinksTheMedalsDatabase() throws Exception {
    selectLibrary("OLYMPICS");
    final OlympicsHomepage home = (OlympicsHomepage) waitForWindow(OlympicsHomepage.class);
    // Both the home page showing and a successful click are required; returning null keeps waitFor
    // trying.
    waitFor("no medals database link", new Callable() {
      public Object call() throws Exception {
        return home.isShowing() && clickText(home, "Medals database", 1) ? Boolean.TRUE : null;
      }
    });
    // Passes once a medals database window is found.
    waitForWindow(MedalsDatabaseFrame.class);
  }
}
