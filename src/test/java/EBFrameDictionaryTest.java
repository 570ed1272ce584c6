/*
 * Drives the dictionary features of one running program through broadcast messages, toolbar
 * buttons and page links, then polls windows or content tabs until an expected definition or
 * thesaurus text shows. All tests share the program that the class setup starts with its own
 * settings and the EB library. The dictionary, thesaurus and translator windows are read from
 * EBFrame's fields, so a window opened by one step is the same object that later steps check. The
 * polling helpers pass a callable to waitFor, which keeps calling it until it returns something
 * other than null.
 */
import static com.elmerel.SwingTestSupport.click;
import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.toolbarButton;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.core.gui.DictionaryThesaurusNavigator;
import com.elmerel.cd.core.mw.DictionaryFrame;
import com.elmerel.cd.core.mw.DictionaryThesaurusFrame;
import com.elmerel.cd.gui.actions.OpenDictionaryDialogAction;
import com.elmerel.cd.gui.actions.OpenDictionaryThesaurusDialogAction;
import com.elmerel.cd.message.OpenDictionaryThesaurusDialogMessage;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.mw.Mwji;
import com.webrenderer.IMozillaBrowserCanvas;

import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dictionary of the tabbed program as EBFrame.main starts it: the toolbar's dictionary window,
 * the "Find in Dictionary" request of the article context menu, the translator window, and an
 * mwdt: link of a dictionary page opening the thesaurus entry.
 */
public class EBFrameDictionaryTest extends EBFrameTestSupport {

  private static final String SETTINGS = "ebframe-dictionary-test-environment.properties";

  @BeforeClass
  public static void start() throws Exception {
    ownSettings(SETTINGS);
    startProgram();
    // the user picks the EB library in the selection window the start shows
    chooseLibrary("EB");
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
  }

  @Test
  public void findInDictionaryOpensTheWindowOnTheWordAndTheToolbarBringsItForward() throws Exception {
    // the article context menu's item sends the selected word, trimmed
    findInDictionary("quick");
    // The frame is read from EBFrame only after the request, since the request is what fills the
    // field.
    final DictionaryThesaurusFrame window = EBFrame.instance()._dictionaryThesaurusFrame;
    waitForText(window, "acting or capable of acting with speed");

    // The toolbar action must bring the existing window forward: the next two asserts check that
    // the field still holds the same frame and that it shows.
    performAction(OpenDictionaryThesaurusDialogAction.INSTANCE);
    assertSame(window, EBFrame.instance()._dictionaryThesaurusFrame);
    assertTrue(window.isShowing());

    // A second request to the same window must replace the shown word with the new one.
    findInDictionary("happy");
    waitForText(window, "enjoying or characterized by well-being");
  }

  @Test
  public void theTranslatorWindowTranslatesASpanishWord() throws Exception {
    // the toolbar's translator icon
    click(toolbarButton(EBFrame.instance(), OpenDictionaryDialogAction.class));
    final DictionaryFrame window = EBFrame.instance()._dictionaryFrame;
    waitForText(window, "manzana");
    // The text is set and the button clicked in one task on the Swing thread, so the click always
    // sees the new word.
    onSwing(new Callable() {
      public Object call() {
        ((JTextField) find(window.getContentPane(), JTextField.class)).setText("casa");
        button(window, "espa\u00f1ol a ingl\u00e9s").doClick();
        return null;
      }
    });
    waitForText(window, "house, home");
  }

  @Test
  public void anMwdtLinkOfADictionaryPageOpensTheThesaurusEntry() throws Exception {
    // the dictionary card's hit list asks for an entry so
    Mwji book = new Mwji("mwbooks/c10/c10", "", "");
    // The first search hit's offset, with the word, names the entry, as the dictionary card's hit
    // list does.
    book.Search("(va=quick)");
    PageIdentifier page = new PageIdentifier(new MWCollegiateDictionaryContentIdentifier(book.ResultOffsets[0], "quick"));
    page.setLibraryName("EB");
    // Broadcasting the request opens the entry in a content tab without going through the card.
    Broadcaster.get().broadcastMessage(new RenderContentRequest(page));
    IMozillaBrowserCanvas canvas = waitForTab("acting or capable of acting with speed");

    clickLink(canvas, "Thesaurus");
    // The whole tab text is the assert message, so a failure shows what the page held.
    String thesaurus = waitForTabText("Synonyms");
    assertTrue(thesaurus, thesaurus.indexOf("rapid, speedy, swift") != -1);
  }

  @Test
  public void searchForMoreDefinitionsShowsTheDictionaryCardWithTheWord() throws Exception {
    // a dictionary page of a word with two entries
    Mwji book = new Mwji("mwbooks/c10/c10", "", "");
    book.Search("(va=apple)");
    PageIdentifier page = new PageIdentifier(new MWCollegiateDictionaryContentIdentifier(book.ResultOffsets[0], "apple"));
    page.setLibraryName("EB");
    Broadcaster.get().broadcastMessage(new RenderContentRequest(page));
    clickLink(waitForTab("edible fruit"), "Search for more definitions");
    // Returning null keeps waitFor polling until the dictionary card shows and its first text
    // field holds "apple".
    waitFor("no dictionary card with apple", new Callable() {
      public Object call() {
        DictionaryThesaurusNavigator card = (DictionaryThesaurusNavigator) findShowing(EBFrame.instance().getControlPanel(),
            DictionaryThesaurusNavigator.class);
        JTextField field = card == null ? null : (JTextField) find(card, JTextField.class);
        return field != null && "apple".equals(field.getText()) ? field : null;
      }
    });
  }

  private static void findInDictionary(final String word) throws Exception {
    onSwing(new Callable() {
      public Object call() {
        // The query is set before the broadcast, because listeners read it when the message
        // arrives.
        OpenDictionaryThesaurusDialogMessage msg = new OpenDictionaryThesaurusDialogMessage();
        msg.setQuery(word);
        Broadcaster.get().broadcastMessage(msg);
        return null;
      }
    });
  }

  /**
   * Returns the window's whole text once it contains the wanted text.
   */
  private static String waitForText(final JFrame window, final String text) throws Exception {
    return (String) waitFor(new Callable() {
      public Object call() throws Exception {
        String shown = text(window.getContentPane());
        return shown.indexOf(text) != -1 ? shown : null;
      }
    });
  }

  /**
   * waitForTab returns the tab once its text matches, and its canvas is read again for the full
   * text.
   */
  private static String waitForTabText(String text) throws Exception {
    return text(waitForTab(text).getCanvas());
  }
}
