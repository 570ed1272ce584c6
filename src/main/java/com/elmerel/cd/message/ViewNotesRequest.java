/*
 * A message that carries one article id, with a shared default INSTANCE whose id is 0 and an
 * INSTANCEOF predicate for type matching.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Unlike the other message classes here, this class is not final, so it can be subclassed.
 */
public class ViewNotesRequest implements Message {
	
	private int _articleId;
	
	/**
	 * The article id keeps its int default of 0.
	 */
	public ViewNotesRequest() {
	}
	
	public ViewNotesRequest(int articleId) {
		_articleId = articleId;
	}
	
	public int getArticleId() {
		return _articleId;
	}
	
	public void setArticleId(int articleId) {
	    _articleId = articleId;   
	}
	
	public final static ViewNotesRequest INSTANCE = new ViewNotesRequest();
	
	/**
	 * classRef is declared later, so it is null when this runs. The class is looked up by name
	 * once and cached.
	 */
	public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            (ViewNotesRequest.classRef != null) ? ViewNotesRequest.classRef : (classRef = classForName("com.elmerel.cd.message.ViewNotesRequest")));

     /**
      * A missing class surfaces as NoClassDefFoundError during static initialization.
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
