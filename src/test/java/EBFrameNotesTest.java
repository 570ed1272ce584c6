import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.gui.ManageNotesDialog;
import com.elmerel.cd.core.gui.PrintPreviewDialog;
import com.elmerel.cd.core.notes.Note;
import com.elmerel.cd.core.notes.NotesHandlerImpl;
import com.elmerel.cd.message.HideNotesRequest;
import com.elmerel.cd.message.ManageNotesRequest;
import com.elmerel.cd.message.OpenPrintPreviewMessage;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.message.SaveNoteRequest;
import com.elmerel.cd.message.TakeNoteRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.dom.IElement;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Notes in the tabbed program as EBFrame.main starts it: a note taken on an article shows in the
 * page and is stored in the NOTES table (data/notes), its typed text is saved, the notes manager
 * lists the article and opens it again with its notes shown, and hiding hides them. Print preview
 * shows the page with its notes.
 */
public class EBFrameNotesTest {

  private static final String SETTINGS_KEY = "com.elmerel.configurator.configuratorPropFile";
  private static final String SETTINGS = "ebframe-notes-test-environment.properties";
  private static final String ELEPHANT = "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644";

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
    File dir = new File(EBFrameNotesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    InputStream in = EBFrameNotesTest.class.getClassLoader().getResourceAsStream("environment.properties");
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
  }

  @Test
  public void aNoteTakenShowsInTheArticleAndInManageNotes() throws Exception {
    open(ELEPHANT);
    final IMozillaBrowserCanvas article = activeArticle("articleId=5644");

    // "Take a Note" of the article context menu
    final int before = NotesHandlerImpl.instance().getNotesForArticleId(5644).size();
    Broadcaster.get().broadcastMessage(new TakeNoteRequest());
    Note note = (Note) waitFor(new Callable() {
      public Object call() {
        List notes = NotesHandlerImpl.instance().getNotesForArticleId(5644);
        return notes.size() > before ? notes.get(notes.size() - 1) : null;
      }
    });
    final int noteId = note.getNoteId();
    assertEquals("EB", note.getLibrary());
    assertEquals("noteContainer", waitFor(attribute(article, "noteContainer" + noteId)));

    // text typed into the note, then its Close Note link (annotate:saveNote)
    onSwing(new Callable() {
      public Object call() {
        article.getDocument().getElementById("notesText" + noteId).setValue("Tusks are teeth.");
        return null;
      }
    });
    Broadcaster.get().broadcastMessage(new SaveNoteRequest(noteId));
    waitFor(new Callable() {
      public Object call() {
        return "Tusks are teeth.".equals(NotesHandlerImpl.instance().getNote(noteId)) ? Boolean.TRUE : null;
      }
    });

    Broadcaster.get().broadcastMessage(ManageNotesRequest.INSTANCE);
    final IMozillaBrowserCanvas manager = (IMozillaBrowserCanvas) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof ManageNotesDialog && windows[i].isShowing()) {
            return find(windows[i], IMozillaBrowserCanvas.class);
          }
        }
        return null;
      }
    });
    waitFor(new Callable() {
      public Object call() {
        IElement link = manager.getDocument() == null ? null
            : manager.getDocument().getElementById("notesLink" + noteId);
        return link != null && "elephant".equals(link.getInnerHTML()) ? link : null;
      }
    });

    // the manager's link opens the article in a new tab with its notes shown
    onSwing(new Callable() {
      public Object call() {
        manager.loadURL("annotate:openAnnotatedArticle?articleId=5644");
        return null;
      }
    });
    IMozillaBrowserCanvas reopened = activeArticle("showNotes=true");
    assertTrue(reopened != article);
    assertEquals("noteContainer", waitFor(attribute(reopened, "noteContainer" + noteId)));
    assertEquals("Tusks are teeth.", waitFor(new Callable() {
      public Object call() {
        return EBFrame.instance()._contentPanelController.getActiveBrowserCanvas().getDocument()
            .getElementById("notesTextPrint" + noteId).getInnerHTML();
      }
    }));

    Broadcaster.get().broadcastMessage(new HideNotesRequest());
    waitFor(new Callable() {
      public Object call() throws Exception {
        return "noteContainerHidden".equals(attribute(EBFrame.instance()._contentPanelController
            .getActiveBrowserCanvas(), "noteContainer" + noteId).call()) ? Boolean.TRUE : null;
      }
    });
  }

  @Test
  public void printPreviewShowsThePageWithItsNotes() throws Exception {
    open("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5645");
    final IMozillaBrowserCanvas article = activeArticle("articleId=5645");
    final int before = NotesHandlerImpl.instance().getNotesForArticleId(5645).size();
    Broadcaster.get().broadcastMessage(new TakeNoteRequest());
    final int noteId = ((Integer) waitFor(new Callable() {
      public Object call() {
        List notes = NotesHandlerImpl.instance().getNotesForArticleId(5645);
        return notes.size() > before ? Integer.valueOf(((Note) notes.get(notes.size() - 1)).getNoteId()) : null;
      }
    })).intValue();
    waitFor(attribute(article, "noteContainer" + noteId));

    Broadcaster.get().broadcastMessage(new OpenPrintPreviewMessage());
    final PrintPreviewDialog dialog = (PrintPreviewDialog) waitFor(new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof PrintPreviewDialog && windows[i].isShowing()) {
            return windows[i];
          }
        }
        return null;
      }
    });
    // the sheets appear only once the notes are in the previewed page
    waitFor(new Callable() {
      public Object call() {
        JLabel sheet = (JLabel) find(dialog, JLabel.class);
        return sheet != null && sheet.getIcon() != null ? sheet : null;
      }
    });
    IMozillaBrowserCanvas preview = (IMozillaBrowserCanvas) find(dialog, IMozillaBrowserCanvas.class);
    assertEquals("noteContainer", attribute(preview, "noteContainer" + noteId).call());
    onSwing(new Callable() {
      public Object call() {
        dialog.dispose();
        return null;
      }
    });
  }

  private static void open(String url) {
    OpenUrlMessage message = new OpenUrlMessage(url);
    message.setOpenInNewTab(true);
    message.setOverridePreference(true);
    Broadcaster.get().broadcastMessage(message);
  }

  /** The active tab's canvas once it shows an article page whose URL holds the text. */
  private static IMozillaBrowserCanvas activeArticle(final String urlPart) throws Exception {
    return (IMozillaBrowserCanvas) waitFor(new Callable() {
      public Object call() {
        IMozillaBrowserCanvas c = EBFrame.instance()._contentPanelController.getActiveBrowserCanvas();
        return c != null && c.getURL() != null && c.getURL().indexOf(urlPart) != -1 && c.getDocument() != null
            && c.getDocument().getElementById("articleBody") != null ? c : null;
      }
    });
  }

  /** The class of the page element with the id, or null while there is none. */
  private static Callable attribute(final IMozillaBrowserCanvas canvas, final String id) {
    return new Callable() {
      public Object call() {
        IElement e = canvas.getDocument().getElementById(id);
        return e == null ? null : e.getAttribute("class", 0);
      }
    };
  }
}
