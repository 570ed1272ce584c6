/*
 * A message with no data, sent through the messaging layer. One shared INSTANCE is used to send
 * it, and INSTANCEOF is a predicate that matches messages of this type when listening.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ShowFindDialogRequest implements Message {

	private ShowFindDialogRequest() {
		// do nothing
	}

	public final static ShowFindDialogRequest INSTANCE = new ShowFindDialogRequest();

	/**
	 * classRef is declared further down, so it is still null while this initializer runs. The
	 * class is therefore looked up by name here and the result is cached in classRef.
	 */
	public static MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(
            (ShowFindDialogRequest.classRef != null) ? ShowFindDialogRequest.classRef :
           	(classRef = classForName("com.elmerel.cd.message.ShowFindDialogRequest")));

     /**
      * A failed lookup is rethrown as NoClassDefFoundError, an Error, so class initialization
      * fails without making callers handle a checked exception.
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
