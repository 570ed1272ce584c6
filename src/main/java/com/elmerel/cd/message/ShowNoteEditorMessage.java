/*
 * A message that carries one note id, with getter and setter. It has a shared default INSTANCE and
 * an INSTANCEOF predicate for matching messages of this type.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ShowNoteEditorMessage implements Message {

	private int _noteId;

	public ShowNoteEditorMessage() {
		// With no id given, the note id starts at -1 instead of the int default of 0 used by the
		// article-id messages.
		_noteId = -1;
	}

	public ShowNoteEditorMessage(int noteId) {
		_noteId = noteId;
	}

	public int getNoteId() {
		return _noteId;
	}

	public void setNoteId(int articleId) {
		_noteId = articleId;
	}

	/**
	 * The shared instance starts with -1 and can be changed through setNoteId, so a value set on
	 * it is seen by everyone who holds INSTANCE.
	 */
	public final static ShowNoteEditorMessage INSTANCE = new ShowNoteEditorMessage();

	/**
	 * This runs after INSTANCE is built, while classRef is still null, so the lookup by name runs
	 * and stores its result in classRef.
	 */
	public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            (ShowNoteEditorMessage.classRef != null) ? ShowNoteEditorMessage.classRef :
           	(classRef = classForName("com.elmerel.cd.message.ShowNoteEditorMessage")));

     static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
     static Class classRef;
}
