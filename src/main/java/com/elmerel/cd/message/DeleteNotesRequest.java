/*
 * Requests deletion of notes for an article id, which can be set at construction or later through
 * setArticleId. INSTANCE is a shared object built with the default id of 0, and INSTANCEOF matches
 * by class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class DeleteNotesRequest implements Message {

    public DeleteNotesRequest() {}
    
    public DeleteNotesRequest(int articleId) {
        _articleId = articleId;
    }
    
    public int getArticleId() {
        return _articleId;
    }
    
    /**
     * Changing the id on the shared INSTANCE changes it for every holder of that object.
     */
    public void setArticleId(int articleId) {
        _articleId = articleId;
    }
    
    private int _articleId;
    
    public static final DeleteNotesRequest INSTANCE = new DeleteNotesRequest();

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            DeleteNotesRequest.cachedClass != null
                ? DeleteNotesRequest.cachedClass
                : (DeleteNotesRequest.cachedClass = loadClass("com.elmerel.cd.message.DeleteNotesRequest")));

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class cachedClass;
}
