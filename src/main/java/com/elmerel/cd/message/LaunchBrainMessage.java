/*
 * Carries an article id and a tocId for a launch request. Both can be changed after construction
 * through the setters, and INSTANCEOF matches the class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class LaunchBrainMessage implements Message {

    /**
     * Delegates to the two-argument form with both ids set to 0.
     */
    public LaunchBrainMessage() {
		this(0,0);
    }
	
	 public LaunchBrainMessage(int articleID, int tocID) {
		 _articleId = articleID;
		 _tocId = tocID;
	 }
	 
	 public int getArticleId() {
		 return(_articleId);
	 }
	 
	 public void setArticleId(int articleId) {
		 _articleId = articleId;
	 }
	 
	 public int getTocId() {
		 return(_tocId);
	 }
	 
	 public void setTocId(int tocId) {
		 _tocId = tocId;
	 }
	 
	 /**
	  * These zero initializers run before the constructor body, which then overwrites them with
	  * the given ids.
	  */
	 private int _articleId = 0;
	 private int _tocId = 0;
	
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
                : (cachedClass = loadClass("com.elmerel.cd.message.LaunchBrainMessage")));
}
