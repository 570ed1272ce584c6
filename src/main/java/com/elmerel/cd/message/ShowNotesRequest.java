/*
 * A message that carries an article id, given at construction or set later. A shared default
 * INSTANCE and an INSTANCEOF predicate let code send the message and match it by type.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ShowNotesRequest implements Message {

	private int _articleId;

	/**
	 * Leaves the article id at the int default of 0.
	 */
	public ShowNotesRequest() {
	}

	public ShowNotesRequest(int articleId) {
		_articleId = articleId;
	}

	public int getArticleId() {
		return _articleId;
	}

	public void setArticleId(int articleId) {
		_articleId = articleId;
	}

	public final static ShowNotesRequest INSTANCE = new ShowNotesRequest();

	/**
	 * classRef is declared below this line and so is still null at this point; the class is found
	 * by its full name and cached.
	 */
	public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            (ShowNotesRequest.classRef != null) ? ShowNotesRequest.classRef : (classRef = classForName("com.elmerel.cd.message.ShowNotesRequest")));

     /**
      * Turns ClassNotFoundException into NoClassDefFoundError, so a bad name makes static
      * initialization fail.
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
