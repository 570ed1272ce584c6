package com.elmerel.cd.core.controller;

import com.elmerel.cd.core.gui.NoteDialog;
import com.elmerel.cd.core.notes.Note;
import com.elmerel.cd.core.notes.NotesDisplayHandler;
import com.elmerel.cd.core.notes.NotesHandlerImpl;
import com.elmerel.cd.core.util.DocumentUtil;
import com.elmerel.cd.message.DeleteNotesRequest;
import com.elmerel.cd.message.HideNotesRequest;
import com.elmerel.cd.message.NotesChangedMessage;
import com.elmerel.cd.message.SaveNoteRequest;
import com.elmerel.cd.message.ShowNotesRequest;
import com.elmerel.cd.message.TakeNoteRequest;
import com.elmerel.cd.message.ViewNotesRequest;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.dom.IElement;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Carries out the notes requests of the context menu, the article pages (annotate: links) and the
 * note editor on the article shown in the active tab, through NotesDisplayHandler: take, save,
 * show, hide, view and delete notes. A request without an article id (0) acts on the article of
 * the active tab's URL. Changes to the stored notes are announced with NotesChangedMessage. An
 * article opened from the notes manager (showNotes=true in its URL) shows its notes once loaded.
 * Built by ContentPanelController, which also asks it whether a page's notes are shown (for the
 * context menu's Show Notes and Hide Notes).
 */
public class NotesController {

    public NotesController(ContentPanelController main) {
        _main = main;
        // the note editor listens for its requests from now on
        NoteDialog.instance();
        registerListeners();
    }

    /**
     * Shows the notes of an article page that was asked to open with them.
     */
    void documentComplete(IMozillaBrowserCanvas canvas) {
        String url = canvas.getURL();
        if (url != null && url.indexOf("showNotes=true") != -1) {
            int articleId = getArticleId(url);
            if (articleId > 0) {
                _notes.showNotes(canvas, articleId);
            }
        }
    }

    /**
     * @return true when the canvas shows an article page with notes shown in it
     */
    boolean getNotesVisible(IMozillaBrowserCanvas canvas) {
        int articleId = (canvas.getURL() == null || canvas.getDocument() == null) ? -1 : getArticleId(canvas.getURL());
        return articleId > 0 && _notes.getNotesVisible(canvas, articleId);
    }

    private void registerListeners() {
        Broadcaster.get().registerListener(TakeNoteRequest.INSTANCEOF, new NotesListener() {
            void handle(Message msg, IMozillaBrowserCanvas canvas, int articleId) {
                _notes.addNote(canvas, articleId);
                Broadcaster.get().broadcastMessage(NotesChangedMessage.INSTANCE);
            }

            int getArticleId(Message msg) {
                return ((TakeNoteRequest) msg).getArticleId();
            }
        });
        Broadcaster.get().registerListener(SaveNoteRequest.INSTANCEOF, new NotesListener() {
            void handle(Message msg, IMozillaBrowserCanvas canvas, int articleId) {
                SaveNoteRequest request = (SaveNoteRequest) msg;
                if (request.getNoteId() > -1) {
                    copyNoteText(canvas, request.getNoteId());
                    _notes.saveNote(canvas, request.getNoteId());
                } else {
                    // a new note written in the note editor, on the whole article
                    NotesHandlerImpl.instance().saveNote(new Note(articleId,
                            request.getMessage() == null ? "" : request.getMessage(), "", -1,
                            DocumentUtil.getLibraryOfUrl(canvas.getURL()), canvas.getTitle()));
                    _notes.showNotes(canvas, articleId);
                }
                Broadcaster.get().broadcastMessage(NotesChangedMessage.INSTANCE);
            }

            int getArticleId(Message msg) {
                return ((SaveNoteRequest) msg).getArticleId();
            }

            boolean needsArticle(Message msg) {
                return ((SaveNoteRequest) msg).getNoteId() < 0;
            }
        });
        Broadcaster.get().registerListener(ShowNotesRequest.INSTANCEOF, new NotesListener() {
            void handle(Message msg, IMozillaBrowserCanvas canvas, int articleId) {
                _notes.showNotes(canvas, articleId);
            }

            int getArticleId(Message msg) {
                return ((ShowNotesRequest) msg).getArticleId();
            }
        });
        Broadcaster.get().registerListener(HideNotesRequest.INSTANCEOF, new NotesListener() {
            void handle(Message msg, IMozillaBrowserCanvas canvas, int articleId) {
                copyAllNoteTexts(canvas, articleId);
                _notes.hideNotes(canvas, articleId);
            }

            int getArticleId(Message msg) {
                return ((HideNotesRequest) msg).getArticleId();
            }
        });
        Broadcaster.get().registerListener(ViewNotesRequest.INSTANCEOF, new NotesListener() {
            void handle(Message msg, IMozillaBrowserCanvas canvas, int articleId) {
                // only pages with a notes viewer list can show it
                if (canvas.getDocument().getElementById(NOTES_VIEWER_LIST) != null) {
                    _notes.loadNotesViewer(canvas, articleId);
                }
            }

            int getArticleId(Message msg) {
                return ((ViewNotesRequest) msg).getArticleId();
            }
        });
        Broadcaster.get().registerListener(DeleteNotesRequest.INSTANCEOF, new NotesListener() {
            void handle(Message msg, IMozillaBrowserCanvas canvas, int articleId) {
                _notes.deleteNotes(canvas, articleId);
                if (canvas.getDocument().getElementById(NOTES_VIEWER_LIST) != null) {
                    _notes.updateNotesViewer(canvas, articleId);
                }
                Broadcaster.get().broadcastMessage(NotesChangedMessage.INSTANCE);
            }

            int getArticleId(Message msg) {
                return ((DeleteNotesRequest) msg).getArticleId();
            }
        });
    }

    /**
     * The text typed into a note's edit box goes into its print copy, which saveNote stores and
     * print preview shows. The page's own updateNoteText does this when the box loses the focus,
     * which a save asked for from outside the page (menu, hide notes) may come before.
     */
    private static void copyNoteText(IMozillaBrowserCanvas canvas, int noteId) {
        IElement edit = canvas.getDocument().getElementById("notesText" + noteId);
        IElement print = canvas.getDocument().getElementById("notesTextPrint" + noteId);
        if (edit != null && print != null) {
            print.putInnerHTML(escape(edit.getValue()));
        }
    }

    private static void copyAllNoteTexts(IMozillaBrowserCanvas canvas, int articleId) {
        java.util.List notes = NotesHandlerImpl.instance().getNotesForArticleId(articleId);
        for (int i = 0; i < notes.size(); i++) {
            copyNoteText(canvas, ((Note) notes.get(i)).getNoteId());
        }
    }

    private static String escape(String text) {
        return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /**
     * @return the articleId parameter of the URL, or -1 when it has none
     */
    private static int getArticleId(String url) {
        String id = DocumentUtil.getParamFromUrl(url, "articleId");
        try {
            return (id == null) ? -1 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Runs a request on the Swing thread against the active browser canvas and the article it
     * names; without a canvas, or without an article where one is needed, it is dropped.
     */
    private abstract class NotesListener implements MessageListener {
        public void handleMessage(final Message msg) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    IMozillaBrowserCanvas canvas = _main.getActiveBrowserCanvas();
                    if (canvas == null || canvas.getDocument() == null || canvas.getURL() == null) {
                        _LOG.warn("no article page for " + msg.getClass().getName());
                        return;
                    }
                    int articleId = getArticleId(msg);
                    if (articleId <= 0) {
                        articleId = NotesController.getArticleId(canvas.getURL());
                    }
                    if (articleId <= 0 && needsArticle(msg)) {
                        _LOG.warn("no article for " + msg.getClass().getName() + " in " + canvas.getURL());
                        return;
                    }
                    handle(msg, canvas, articleId);
                }
            });
        }

        abstract void handle(Message msg, IMozillaBrowserCanvas canvas, int articleId);

        abstract int getArticleId(Message msg);

        boolean needsArticle(Message msg) {
            return true;
        }
    }

    private static final String NOTES_VIEWER_LIST = "notesViewerList";
    private static final Category _LOG = Category.getInstance(NotesController.class);

    private final ContentPanelController _main;
    private final NotesDisplayHandler _notes = new NotesDisplayHandler();
}
