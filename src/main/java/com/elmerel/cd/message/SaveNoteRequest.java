/*
 * Mutable request holding a note id, an article id and a message text, each settable after
 * construction. Each constructor fills at most one field: with the int constructor the message
 * stays null, and with the String one the note id stays -1. The article id is 0 unless
 * setArticleId is called. The class also exposes a shared INSTANCE and an INSTANCEOF predicate.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public class SaveNoteRequest implements Message {

    public SaveNoteRequest() {
    }

    public SaveNoteRequest(int noteId) {
        setNoteId(noteId);
    }

    public SaveNoteRequest(String message) {
        setMessage(message);
    }

    public String getMessage() {
        return _message;
    }

    public void setMessage(String note) {
        this._message = note;
    }

    public int getNoteId() {
        return _noteId;
    }

    public void setNoteId(int noteId) {
        this._noteId = noteId;
    }

    public int getArticleId() {
        return _articleId;
    }

    public void setArticleId(int articleId) {
        this._articleId = articleId;
    }

    public final static SaveNoteRequest INSTANCE = new SaveNoteRequest();

    public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            SaveNoteRequest.saveNoteRequestClass == null ?
            (SaveNoteRequest.saveNoteRequestClass = loadClass("com.elmerel.cd.message.SaveNoteRequest")) :
            SaveNoteRequest.saveNoteRequestClass
            );
    static Class saveNoteRequestClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Starts at -1 rather than 0, so a request built without an id returns -1 from getNoteId.
     */
    private int _noteId = -1;
    private int _articleId;
    private String _message;
}
