import static com.elmerel.SwingTestSupport.clickElement;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.pageScript;
import static com.elmerel.SwingTestSupport.quote;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.core.event.SidebarProtocolListener;
import com.elmerel.cd.core.gui.ManageNotesDialog;
import com.elmerel.cd.core.gui.PrintPreviewDialog;
import com.elmerel.cd.core.notes.Note;
import com.elmerel.cd.core.notes.NotesHandlerImpl;
import com.elmerel.cd.message.HideNotesRequest;
import com.elmerel.cd.message.ManageNotesRequest;
import com.elmerel.cd.message.OpenPrintPreviewMessage;
import com.elmerel.cd.message.SaveNoteRequest;
import com.elmerel.cd.message.TakeNoteRequest;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.dom.IElement;
import com.webrenderer.event.ProtocolEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Notes in the tabbed program as EBFrame.main starts it: a note taken on an article shows in the
 * page and is stored in the NOTES table (data/notes), its typed text is saved, the notes manager
 * lists the article and opens it again with its notes shown, and hiding hides them. Print preview
 * (its menu action sends the message this test sends) shows the page, as upright sheets titled
 * after it, with its notes. By mouse, a note's page scripts open, close and list it for deletion.
 */
public class EBFrameNotesTest extends EBFrameTestSupport {

  private static final String SETTINGS = "ebframe-notes-test-environment.properties";
  private static final String ELEPHANT = "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5644";

  @BeforeClass
  public static void start() throws Exception {
    ownSettings(SETTINGS);
    startProgram();
    LibraryModel.instance().setLibrary(Library.EB);
  }

  @AfterClass
  public static void restore() throws Exception {
    stop();
  }

  @Test
  public void aNoteTakenShowsInTheArticleAndInManageNotes() throws Exception {
    openInNewTab(ELEPHANT);
    final IMozillaBrowserCanvas article = waitForArticle("articleId=5644");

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
    IMozillaBrowserCanvas reopened = waitForArticle("showNotes=true");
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
  public void theTableOfContentsSidebarOpenedAfterTheNotesSidebarShowsTheArticlesContents() throws Exception {
    openInNewTab(ELEPHANT);
    waitForArticle("articleId=5644");

    // what the sidebar links of a page ask for: the notes sidebar, then the table of contents one
    new SidebarProtocolListener().onOpen(new ProtocolEvent(this, "sidebar:?action=open&type=notes"));
    new SidebarProtocolListener().onOpen(new ProtocolEvent(this, "sidebar:?action=open&type=toc"));
    try {
      IMozillaBrowserCanvas toc = (IMozillaBrowserCanvas) waitFor("no table of contents beside the article", new Callable() {
        public Object call() {
          Component west = ((BorderLayout) EBFrame.instance()._contentPanelController.getView().getLayout())
              .getLayoutComponent(BorderLayout.WEST);
          return west instanceof IMozillaBrowserCanvas && ((IMozillaBrowserCanvas) west).getDocument() != null ? west : null;
        }
      });
      assertTrue(toc.getURL(), toc.getURL().indexOf("ArticleTocIdentifier?articleId=5644") != -1);
      assertEquals("Table of Contents", toc.getDocument().getTitle());
    } finally {
      new SidebarProtocolListener().onOpen(new ProtocolEvent(this, "sidebar:?action=close"));
    }
  }

  @Test
  public void printPreviewShowsThePageWithItsNotes() throws Exception {
    openInNewTab("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5645");
    final IMozillaBrowserCanvas article = waitForArticle("articleId=5645");
    final int noteId = takeNote();
    waitFor(attribute(article, "noteContainer" + noteId));

    Broadcaster.get().broadcastMessage(new OpenPrintPreviewMessage());
    final PrintPreviewDialog dialog = (PrintPreviewDialog) waitForWindow(PrintPreviewDialog.class);
    assertEquals(article.getDocument().getTitle(), dialog.getTitle());
    // the sheets appear only once the notes are in the previewed page
    JLabel sheet = (JLabel) waitFor(new Callable() {
      public Object call() {
        JLabel sheet = (JLabel) find(dialog, JLabel.class);
        return sheet != null && sheet.getIcon() != null ? sheet : null;
      }
    });
    assertTrue(sheet.getIcon().getIconHeight() > sheet.getIcon().getIconWidth());
    IMozillaBrowserCanvas preview = (IMozillaBrowserCanvas) find(dialog, IMozillaBrowserCanvas.class);
    assertEquals("noteContainer", attribute(preview, "noteContainer" + noteId).call());
    onSwing(new Callable() {
      public Object call() {
        dialog.dispose();
        return null;
      }
    });
  }

  @Test
  public void aNoteIsReopenedEditedClosedTickedAndDeletedForGood() throws Exception {
    openInNewTab("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5645");
    final IMozillaBrowserCanvas article = waitForArticle("articleId=5645");
    final int noteId = takeNote();

    // the new note's editor is open (js/notes.js openNote): typed into, then closed
    assertEquals("notePane", waitFor(attribute(article, "notePane" + noteId)));
    type(article, noteId, "Frozen in Siberia.");
    clickLink(article, "Close Note");
    waitForNote(noteId, "Frozen in Siberia.");
    assertEquals("notePaneHidden", attribute(article, "notePane" + noteId).call());

    // its icon opens it again for editing
    onSwing(new Callable() {
      public Object call() throws Exception {
        return Boolean.valueOf(clickElement(article.getCanvas(), "#noteButton" + noteId, 1));
      }
    });
    waitFor(new Callable() {
      public Object call() throws Exception {
        return "notePane".equals(attribute(article, "notePane" + noteId).call()) ? Boolean.TRUE : null;
      }
    });
    type(article, noteId, "Woolly.");
    clickLink(article, "Close Note");
    waitForNote(noteId, "Woolly.");

    // the notes viewer lists it; ticked, the delete link deletes it
    clickLink(article, "Notes Viewer");
    final String box = "#notesViewerList input[value='" + noteId + "']";
    waitFor(new Callable() {
      public Object call() throws Exception {
        return clickElement(article.getCanvas(), box, 1) ? Boolean.TRUE : null;
      }
    });
    waitFor(new Callable() {
      public Object call() {
        return String.valueOf(noteId).equals(article.getDocument().getElementById("notesToDelete").getValue()) ? Boolean.TRUE : null;
      }
    });
    clickLink(article, "Delete checked notes");
    waitFor(new Callable() {
      public Object call() {
        List notes = NotesHandlerImpl.instance().getNotesForArticleId(5645);
        for (int i = 0; i < notes.size(); i++) {
          if (((Note) notes.get(i)).getNoteId() == noteId) {
            return null;
          }
        }
        return Boolean.TRUE;
      }
    });

    // the article opened again with its notes shows it no more
    openInNewTab("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=5645&showNotes=true");
    IMozillaBrowserCanvas reopened = waitForArticle("articleId=5645&showNotes=true");
    assertEquals(null, attribute(reopened, "noteContainer" + noteId).call());
  }

  /** Types the text into the note's emptied edit box, as the keyboard does. */
  private static void type(IMozillaBrowserCanvas canvas, int noteId, String text) throws Exception {
    pageScript(canvas.getCanvas(), "var box = document.getElementById('notesText" + noteId + "'); box.value = ''; box.focus();"
        + " document.execCommand('insertText', false, " + quote(text) + ");");
  }

  private static void waitForNote(final int noteId, final String text) throws Exception {
    waitFor(new Callable() {
      public Object call() {
        return text.equals(NotesHandlerImpl.instance().getNote(noteId)) ? Boolean.TRUE : null;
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

  /** Takes a note on the article 5645 shown in the active tab and gives the new note's id. */
  private static int takeNote() throws Exception {
    final int before = NotesHandlerImpl.instance().getNotesForArticleId(5645).size();
    Broadcaster.get().broadcastMessage(new TakeNoteRequest());
    return ((Integer) waitFor(new Callable() {
      public Object call() {
        List notes = NotesHandlerImpl.instance().getNotesForArticleId(5645);
        return notes.size() > before ? Integer.valueOf(((Note) notes.get(notes.size() - 1)).getNoteId()) : null;
      }
    })).intValue();
  }

}
