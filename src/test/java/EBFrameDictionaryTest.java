import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.gui.LibrarySelectionDialog;
import com.elmerel.cd.core.mw.DictionaryFrame;
import com.elmerel.cd.core.mw.DictionaryThesaurusFrame;
import com.elmerel.cd.gui.actions.OpenDictionaryDialogAction;
import com.elmerel.cd.gui.actions.OpenDictionaryThesaurusDialogAction;
import com.elmerel.cd.message.OpenDictionaryThesaurusDialogMessage;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.mw.Mwji;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dictionary of the tabbed program as EBFrame.main starts it: the toolbar's dictionary window,
 * the "Find in Dictionary" request of the article context menu, the translator window, and an
 * mwdt: link of a dictionary page opening the thesaurus entry.
 */
public class EBFrameDictionaryTest {

  private static final String SETTINGS_KEY = "com.elmerel.configurator.configuratorPropFile";
  private static final String SETTINGS = "ebframe-dictionary-test-environment.properties";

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
    File dir = new File(EBFrameDictionaryTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    InputStream in = EBFrameDictionaryTest.class.getClassLoader().getResourceAsStream("environment.properties");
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
    CdConfigurator.getInstance().setUserSerialNumber("TEST-ONLY");
    EBFrame.main(new String[0]);
    // the user picks the EB library in the selection window the start shows
    final AbstractButton eb = (AbstractButton) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof LibrarySelectionDialog && windows[i].isShowing()) {
            return named((Container) windows[i], "EB");
          }
        }
        return null;
      }
    });
    onSwing(new Callable() {
      public Object call() {
        eb.doClick();
        return null;
      }
    });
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
  }

  @Test
  public void findInDictionaryOpensTheWindowOnTheWordAndTheToolbarBringsItForward() throws Exception {
    // the article context menu's item sends the selected word, trimmed
    findInDictionary("quick");
    final DictionaryThesaurusFrame window = EBFrame.instance()._dictionaryThesaurusFrame;
    waitForText(window, "acting or capable of acting with speed");

    onSwing(new Callable() {
      public Object call() {
        OpenDictionaryThesaurusDialogAction.INSTANCE.actionPerformed(new ActionEvent(EBFrame.instance(), 0, null));
        return null;
      }
    });
    assertSame(window, EBFrame.instance()._dictionaryThesaurusFrame);
    assertTrue(window.isShowing());

    findInDictionary("happy");
    waitForText(window, "enjoying or characterized by well-being");
  }

  @Test
  public void theTranslatorWindowTranslatesASpanishWord() throws Exception {
    onSwing(new Callable() {
      public Object call() {
        OpenDictionaryDialogAction.INSTANCE.actionPerformed(new ActionEvent(EBFrame.instance(), 0, null));
        return null;
      }
    });
    final DictionaryFrame window = EBFrame.instance()._dictionaryFrame;
    waitForText(window, "manzana");
    onSwing(new Callable() {
      public Object call() {
        ((JTextField) find(window.getContentPane(), JTextField.class)).setText("casa");
        radio(window, "espa\u00f1ol a ingl\u00e9s").doClick();
        return null;
      }
    });
    waitForText(window, "house, home");
  }

  @Test
  public void anMwdtLinkOfADictionaryPageOpensTheThesaurusEntry() throws Exception {
    // the dictionary card's hit list asks for an entry so
    Mwji book = new Mwji("mwbooks/c10/c10", "", "");
    book.Search("(va=quick)");
    PageIdentifier page = new PageIdentifier(new MWCollegiateDictionaryContentIdentifier(book.ResultOffsets[0], "quick"));
    page.setLibraryName("EB");
    Broadcaster.get().broadcastMessage(new RenderContentRequest(page));
    IMozillaBrowserCanvas canvas = waitForTab("acting or capable of acting with speed");

    clickLink(canvas, "Thesaurus");
    String thesaurus = waitForTabText("Synonyms");
    assertTrue(thesaurus, thesaurus.indexOf("rapid, speedy, swift") != -1);
  }

  private static void findInDictionary(final String word) throws Exception {
    onSwing(new Callable() {
      public Object call() {
        OpenDictionaryThesaurusDialogMessage msg = new OpenDictionaryThesaurusDialogMessage();
        msg.setQuery(word);
        Broadcaster.get().broadcastMessage(msg);
        return null;
      }
    });
  }

  private static AbstractButton named(Container c, String name) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof AbstractButton && name.equalsIgnoreCase(children[i].getName())) {
        return (AbstractButton) children[i];
      }
      if (children[i] instanceof Container) {
        AbstractButton found = named((Container) children[i], name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static JRadioButton radio(Container c, String label) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JRadioButton && label.equals(((JRadioButton) children[i]).getText())) {
        return (JRadioButton) children[i];
      }
      if (children[i] instanceof Container) {
        JRadioButton found = radio((Container) children[i], label);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static String text(Component c) throws Exception {
    JEditorPane pane = (JEditorPane) find(c, JEditorPane.class);
    return pane == null ? "" : pane.getDocument().getText(0, pane.getDocument().getLength());
  }

  private static String waitForText(final JFrame window, final String text) throws Exception {
    return (String) waitFor(new Callable() {
      public Object call() throws Exception {
        String shown = text(window.getContentPane());
        return shown.indexOf(text) != -1 ? shown : null;
      }
    });
  }

  /** The content canvas shown in the tabbed program once it shows the text. */
  private static IMozillaBrowserCanvas waitForTab(final String text) throws Exception {
    return (IMozillaBrowserCanvas) waitFor(new Callable() {
      public Object call() throws Exception {
        IMozillaBrowserCanvas canvas = EBFrame.instance()._contentPanelController.getActiveBrowserCanvas();
        return canvas != null && text(canvas.getCanvas()).indexOf(text) != -1 ? canvas : null;
      }
    });
  }

  private static String waitForTabText(String text) throws Exception {
    return text(waitForTab(text).getCanvas());
  }

  /** Clicks the first link of the page whose text is the given one. */
  private static void clickLink(IMozillaBrowserCanvas canvas, final String text) throws Exception {
    final JEditorPane pane = (JEditorPane) find(canvas.getCanvas(), JEditorPane.class);
    Rectangle at = (Rectangle) waitFor(new Callable() {
      public Object call() throws Exception {
        String shown = pane.getDocument().getText(0, pane.getDocument().getLength());
        int offset = shown.indexOf(text);
        assertTrue(text + " is not on the page", offset != -1);
        return pane.isShowing() ? pane.modelToView(offset + 1) : null;
      }
    });
    final MouseEvent click = new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
        MouseEvent.BUTTON1_DOWN_MASK, at.x + 1, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        pane.dispatchEvent(click);
      }
    });
  }
}
