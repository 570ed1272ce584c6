/*
 * A message that holds one article id, with getter and setter. INSTANCE is a shared copy whose id
 * is 0, and INSTANCEOF is the predicate that matches this message type.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class TakeNoteRequest implements Message {

	private int _articleId;

	/**
	 * With no argument, the article id stays at 0.
	 */
	public TakeNoteRequest() {
	}

	public TakeNoteRequest(int articleId) {
		_articleId = articleId;
	}

	public int getArticleId() {
		return _articleId;
	}

	public void setArticleId(int articleId) {
		_articleId = articleId;
	}

	public final static TakeNoteRequest INSTANCE = new TakeNoteRequest();

	/**
	 * Static fields are set up in textual order, so INSTANCE already exists here, and classRef is
	 * null until the name lookup fills it.
	 */
	public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            (TakeNoteRequest.classRef != null) ? TakeNoteRequest.classRef :
           	(classRef = classForName("com.elmerel.cd.message.TakeNoteRequest")));

     /**
      * Reports a missing class as an Error rather than a checked exception.
      */
     static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
     static Class classRef;

}
