/*
 * Starts the program once with the EB library chosen, then checks the File and Edit page actions
 * and the context menus against live browser canvases. Pages open the way content links open them,
 * through a broadcast render request, and every step polls with waitFor until the canvas, dialog,
 * file or clipboard shows the expected state. Work that opens a modal dialog is queued with
 * invokeLater so the test thread is not held; the dialog is then found among the showing windows.
 * Other clicks run through onSwing. Printed and saved files go into a temporary folder made in the
 * setup.
 */
import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.clickElement;
import static com.elmerel.SwingTestSupport.clickText;
import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.toolbarButton;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.core.gui.BrowseResultsPanel;
import com.elmerel.cd.core.gui.FindTextDialog;
import com.elmerel.cd.core.gui.HitListPanel;
import com.elmerel.cd.core.gui.SaveImageFileChooser;
import com.elmerel.cd.gui.actions.RenderAtlasAction;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.webrenderer.IBrowserCanvas;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The File and Edit menu's page actions (print, find, save, copy, select all) and the atlas
 * toolbar's find button, the article's image save and the context menus of the content,
 * search-result and browse canvases, in the tabbed program as EBFrame.main starts it.
 */
public class EBFrameSystemActionsTest extends EBFrameTestSupport {

  /**
   * The settings file name handed to ownSettings in the setup.
   */
  private static final String SETTINGS = "ebframe-actions-test-environment.properties";
  /**
   * Content addresses for an article and an image page; open takes the text between the first '?'
   * and the first '&' as the id to wait for, e.g. "articleId=5644".
   */
  private static final String ARTICLE = "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644&library=EB";
  private static final String IMAGE_PAGE = "ebcid:com.elmerel.oec2.identifier.AssemblyIdentifier?assemblyId=301&library=EB";

  /**
   * The temporary folder made in the setup; the printer output and the saved page and image are
   * written here.
   */
  private static File _dir;

  @BeforeClass
  public static void start() throws Exception {
    ownSettings(SETTINGS);
    _dir = Files.createTempDirectory("actions").toFile();
    startProgram();
    // the user picks the EB library in the selection window the start shows
    chooseLibrary("EB");
    // Returning null keeps the wait going until the main frame is showing after the library
    // choice.
    waitFor(new Callable() {
      public Object call() {
        return EBFrame.instance().isShowing() ? Boolean.TRUE : null;
      }
    });
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
  }

  @Test
  public void printSendsTheActivePageToTheChosenPrinter() throws Exception {
    final File file = new File(_dir, "printed.ps");
    // Registers a printer that writes PostScript into printed.ps so the print dialog can offer it.
    PrintServiceLookup.registerService(new FilePrinter(file));
    open(ARTICLE);
    final Action print = action("print");
    assertTrue(enabled(print));
    // Queued with invokeLater, because the print dialog is modal and a waiting call would not
    // return until it closed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        print.actionPerformed(new ActionEvent(this, 0, "print"));
      }
    });
    final Window printDialog = (Window) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          // The JDK's print dialog is found by its class name, sun.print.ServiceDialog.
          if (windows[i].isShowing() && windows[i].getClass().getName().equals("sun.print.ServiceDialog")) {
            return windows[i];
          }
        }
        return null;
      }
    });
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        button(printDialog, "Print").doClick();
      }
    });
    // Polls the file, read as ISO-8859-1, until it holds "%%EOF"; an empty or part-written file
    // gives null and the wait goes on.
    String printed = (String) waitFor(new Callable() {
      public Object call() throws Exception {
        String text = file.length() > 0 ? new String(Files.readAllBytes(file.toPath()), "ISO-8859-1") : "";
        return text.indexOf("%%EOF") != -1 ? text : null;
      }
    });
    assertTrue(printed.startsWith("%!PS"));
    assertTrue(printed.indexOf("showpage") != -1);
  }

  @Test
  public void findSelectsTheTermInTheActivePage() throws Exception {
    final IMozillaBrowserCanvas canvas = open(ARTICLE);
    perform("find");
    final FindTextDialog dialog = (FindTextDialog) waitFor(new Callable() {
      public Object call() {
        return showing(FindTextDialog.class);
      }
    });
    onSwing(new Callable() {
      public Object call() {
        // The term is given in capitals and the page selection is expected in lower case, so the
        // match must ignore case.
        dialog.setTermList(java.util.Collections.singletonList("LAND ANIMALS"));
        dialog.findText();
        return null;
      }
    });
    assertEquals("land animals", waitFor(new Callable() {
      public Object call() {
        return canvas.getSelectedText();
      }
    }));
    close(dialog);
  }

  @Test
  public void selectAllAndCopyPutTheWholePageOnTheClipboard() throws Exception {
    final IMozillaBrowserCanvas canvas = open(ARTICLE);
    // Copy stays disabled until something is selected.
    assertFalse("nothing to copy before a selection", enabled(action("copy")));
    perform("selectAll");
    String selected = (String) waitFor(new Callable() {
      public Object call() {
        String text = canvas.getSelectedText();
        return text != null && text.length() > 0 ? text : null;
      }
    });
    assertTrue(selected, selected.indexOf("land animals") != -1);
    assertTrue(enabled(action("copy")));
    perform("copy");
    // The clipboard's string must equal the selected text exactly.
    assertEquals(selected, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }

  @Test
  public void saveWritesTheActivePageToTheChosenFile() throws Exception {
    IMozillaBrowserCanvas canvas = open(ARTICLE);
    perform("fileSave");
    // The chooser proposes the document title plus ".html"; choose keeps that name but puts the
    // file in the temporary folder.
    final File file = choose(JFileChooser.class, _dir);
    assertEquals(canvas.getDocument().getTitle() + ".html", file.getName());
    String saved = (String) waitFor(new Callable() {
      public Object call() throws Exception {
        // The file is read only once it is non-empty; the saved page must hold the title element
        // and the article text.
        return file.length() > 0 ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : null;
      }
    });
    assertTrue(saved, saved.indexOf("<title>" + canvas.getDocument().getTitle() + "</title>") != -1);
    assertTrue(saved.indexOf("land animals") != -1);
  }

  @Test
  public void theAtlasToolbarsFindDoesWhatTheMenuDoes() throws Exception {
    // Opens the atlas from the toolbar, waits for its tab by title, and follows its Find link; the
    // find dialog must appear, and it is then hidden.
    com.elmerel.SwingTestSupport.click(toolbarButton(EBFrame.instance(), RenderAtlasAction.class));
    IMozillaBrowserCanvas atlas = waitForTab("World: political map");
    clickLink(atlas, "Find");
    close((Component) waitFor(new Callable() {
      public Object call() {
        return showing(FindTextDialog.class);
      }
    }));
  }

  @Test
  public void theImageMenuOfAnArticleSavesAndCopiesTheImage() throws Exception {
    IMozillaBrowserCanvas canvas = open(IMAGE_PAGE);
    ResourceBundle strings = ResourceBundle.getBundle("ContextMenu");
    // Right-clicks the first img element named by the CSS selector.
    JPopupMenu menu = rightClick(canvas, "img", true);
    click(item(menu, strings.getString("context.menu.saveImageAs")));
    final File file = choose(SaveImageFileChooser.class, _dir);
    // The proposed name is image.gif; once the file has content ImageIO reads it back, and the
    // image must be 32 pixels wide.
    assertEquals("image.gif", file.getName());
    BufferedImage saved = (BufferedImage) waitFor(new Callable() {
      public Object call() throws Exception {
        return file.length() > 0 ? ImageIO.read(file) : null;
      }
    });
    assertEquals(32, saved.getWidth());

    // Right-clicks again, since choosing the save item closed the menu.
    menu = rightClick(canvas, "img", true);
    click(item(menu, strings.getString("context.menu.copy")));
    assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));
  }

  @Test
  public void theContentSearchResultAndBrowseCanvasesShowTheirContextMenus() throws Exception {
    ResourceBundle strings = ResourceBundle.getBundle("ContextMenu");
    IMozillaBrowserCanvas article = open(ARTICLE);
    JPopupMenu menu = rightClick(article, "land animals");
    assertNotNull(item(menu, strings.getString("context.menu.print")));
    // This item is matched by its fixed English text, not through the bundle.
    assertNotNull(item(menu, "Print Preview..."));
    close(menu);

    // The browse panel must already be showing beside the article.
    final BrowseResultsPanel browse = (BrowseResultsPanel) waitFor(new Callable() {
      public Object call() {
        return showing(BrowseResultsPanel.class);
      }
    });
    IBrowserCanvas browseCanvas = loaded(browse.getBrowseListCanvas());
    menu = rightClick(browseCanvas, "a[href]", true);
    assertTrue(item(menu, strings.getString("context.menu.openLinkInNewTab")).isEnabled());
    close(menu);

    // A search for "elephant" brings up the hit list whose canvas is right-clicked below.
    EncyclopediaSearchModel.instance().setQuery("elephant");
    EncyclopediaSearchModel.instance().search();
    HitListPanel hits = (HitListPanel) waitFor(new Callable() {
      public Object call() {
        return showing(HitListPanel.class);
      }
    });
    IBrowserCanvas hitCanvas = loaded(hits.getHitListCanvas());
    menu = rightClick(hitCanvas, "p.hit", true);
    assertTrue(item(menu, strings.getString("context.menu.openLinkInNewTab")).isEnabled());
    close(menu);
  }

  // ------------------------------------------------------------------ helpers

  /** Opens the URL as a content link does and waits for the active canvas to show it. */
  private static IMozillaBrowserCanvas open(final String url) throws Exception {
    // The URL is converted to a content id and broadcast as a render request, as a content link
    // does.
    Broadcaster.get().broadcastMessage(new RenderContentRequest(Url2CidConverter.convert(url)));
    final String id = url.substring(url.indexOf('?') + 1, url.indexOf('&'));
    return (IMozillaBrowserCanvas) waitFor(new Callable() {
      public Object call() {
        IMozillaBrowserCanvas canvas = activeCanvas();
        // Waits until the active canvas has a URL and a document, its URL holds the id, and its
        // component is showing.
        return canvas != null && canvas.getURL() != null && canvas.getDocument() != null
            && canvas.getURL().indexOf(id) != -1 && canvas.getCanvas().isShowing() ? canvas : null;
      }
    });
  }

  /**
   * Waits until the canvas has a document and its component is showing.
   */
  private static IBrowserCanvas loaded(final IBrowserCanvas canvas) throws Exception {
    return (IBrowserCanvas) waitFor(new Callable() {
      public Object call() {
        return canvas.getDocument() != null && canvas.getCanvas().isShowing() ? canvas : null;
      }
    });
  }

  private static Action action(String id) {
    return menuBarItem(id).getAction();
  }

  /**
   * The enabled state is read on the Swing thread.
   */
  private static boolean enabled(final Action action) throws Exception {
    return ((Boolean) onSwing(new Callable() {
      public Object call() {
        return Boolean.valueOf(action.isEnabled());
      }
    })).booleanValue();
  }

  /** Chooses the menu item, as a click on it does. */
  private static void perform(final String id) throws Exception {
    onSwing(new Callable() {
      public Object call() {
        menuBarItem(id).doClick();
        return null;
      }
    });
  }

  /**
   * Waits for the shown save dialog of the chooser type and approves the file name it proposes in
   * the folder.
   */
  private static File choose(final Class type, final File dir) throws Exception {
    // Waits for a showing chooser of the given class, keeps the name it proposes but moves the
    // file into dir, and approves; the file is returned before it is written, so callers poll its
    // length.
    final JFileChooser chooser = (JFileChooser) waitFor(new Callable() {
      public Object call() {
        return showing(type);
      }
    });
    return (File) onSwing(new Callable() {
      public Object call() {
        File file = new File(dir, chooser.getSelectedFile().getName());
        chooser.setSelectedFile(file);
        chooser.approveSelection();
        return file;
      }
    });
  }

  /**
   * Returns the first showing component of the type in a showing window, in Window.getWindows
   * order, or null when there is none.
   */
  private static Component showing(Class type) {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      Component found = windows[i].isShowing() ? findShowing(windows[i], type) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Matches direct JMenuItem children by exact text; when none matches, the test fails naming the
   * text.
   */
  private static JMenuItem item(JPopupMenu menu, String text) {
    for (int i = 0; i < menu.getComponentCount(); i++) {
      if (menu.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem) menu.getComponent(i)).getText())) {
        return (JMenuItem) menu.getComponent(i);
      }
    }
    throw new AssertionError("no item " + text + " in the context menu");
  }

  private static void click(final JMenuItem item) throws Exception {
    // A disabled item fails the test with its text.
    assertTrue(item.getText(), item.isEnabled());
    onSwing(new Callable() {
      public Object call() {
        item.doClick();
        return null;
      }
    });
  }

  /**
   * Hides the component with setVisible(false); it is not disposed.
   */
  private static void close(final Component c) throws Exception {
    onSwing(new Callable() {
      public Object call() {
        c.setVisible(false);
        return null;
      }
    });
  }

  /** Right-clicks the first place of the canvas's page that shows the text, and returns the context menu it shows. */
  private static JPopupMenu rightClick(final IBrowserCanvas canvas, final String text) throws Exception {
    return rightClick(canvas, text, false);
  }

  /**
   * Right-clicks the canvas's page at the text, or (for a selector) at the first element the CSS
   * selector names, and returns the context menu it shows.
   */
  private static JPopupMenu rightClick(final IBrowserCanvas canvas, final String where, final boolean selector)
      throws Exception {
    // The click asserts that the target is on the page, so a missing text or element fails the
    // test.
    final Callable click = new Callable() {
      public Object call() throws Exception {
        assertTrue(where + " is not on the page", selector ? clickElement(canvas.getCanvas(), where, 3)
                                                           : clickText(canvas.getCanvas(), where, 3));
        return null;
      }
    };
    onSwing(click);
    // clicked again every two seconds: a page that was still loading may have missed the click
    final long[] next = {System.currentTimeMillis() + 2000};
    return (JPopupMenu) waitFor("no context menu at " + where, new Callable() {
      public Object call() throws Exception {
        JPopupMenu menu = (JPopupMenu) showing(JPopupMenu.class);
        // While no menu shows and the deadline has passed, the deadline moves two seconds on and
        // the click is repeated.
        if (menu == null && System.currentTimeMillis() > next[0]) {
          next[0] = System.currentTimeMillis() + 2000;
          click.call();
        }
        return menu;
      }
    });
  }

  /** A printer that writes what it prints into a file, as PostScript. */
  static class FilePrinter implements PrintService {
    /**
     * A stream print service from the first factory turning pageable documents into PostScript,
     * writing into the file; most of this printer's methods pass through to it.
     */
    private final StreamPrintService _ps;

    /**
     * Indexing [0] throws when no factory produces PostScript.
     */
    FilePrinter(File file) throws Exception {
      _ps = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
          "application/postscript")[0].getPrintService(new FileOutputStream(file));
    }

    /**
     * A fixed name for this printer.
     */
    public String getName() {
      return "file printer";
    }

    public DocPrintJob createPrintJob() {
      return _ps.createPrintJob();
    }

    /**
     * The listener methods do nothing: no attribute changes are ever announced.
     */
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener l) {
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener l) {
    }

    public PrintServiceAttributeSet getAttributes() {
      return _ps.getAttributes();
    }

    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
      return _ps.getAttribute(category);
    }

    public DocFlavor[] getSupportedDocFlavors() {
      return _ps.getSupportedDocFlavors();
    }

    public boolean isDocFlavorSupported(DocFlavor flavor) {
      return _ps.isDocFlavorSupported(flavor);
    }

    public Class<?>[] getSupportedAttributeCategories() {
      return _ps.getSupportedAttributeCategories();
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
      return _ps.isAttributeCategorySupported(category);
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
      return _ps.getDefaultAttributeValue(category);
    }

    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
        AttributeSet attributes) {
      return _ps.getSupportedAttributeValues(category, flavor, attributes);
    }

    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
      return _ps.isAttributeValueSupported(attrval, flavor, attributes);
    }

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
      return _ps.getUnsupportedAttributes(flavor, attributes);
    }

    /**
     * null: the printer offers no user interface of its own.
     */
    public ServiceUIFactory getServiceUIFactory() {
      return null;
    }
  }
}
