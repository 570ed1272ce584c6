/*
 * Wraps an ArticleIdentifier for a launch request, fixed at construction. INSTANCEOF is the
 * predicate that picks these messages out by class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;
import com.elmerel.oec2.identifier.ArticleIdentifier;

public final class LaunchKNav2Message implements Message {

    /**
     * Supplies a newly built default ArticleIdentifier, so getArticleIdentifier does not return
     * null for this form.
     */
    public LaunchKNav2Message () {
		this(new ArticleIdentifier());
    }
	
	 public LaunchKNav2Message (ArticleIdentifier id) {
		 _id = id;
	 }
	 
	 public ArticleIdentifier getArticleIdentifier() {
		 return(_id);
	}
	 
	 /**
	  * Both constructors assign _id after this initializer runs, so its value comes from the
	  * constructor argument.
	  */
	 private ArticleIdentifier _id = null;
	 
	
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class cachedClass;

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            cachedClass != null
                ? cachedClass
                : (cachedClass = loadClass("com.elmerel.cd.message.LaunchKNav2Message")));
}
