/*
 * Carries a work amount and a status text between parts of the program. The work amount can be
 * changed after construction, but the status is fixed. The static INSTANCE field is a predicate
 * that matches messages of this class, not an instance of it.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ApplicationStateMessage implements Message {

    public ApplicationStateMessage(int work, String status) {
        _workUnit = work;
        _status = status;
    }
    
    public int getWork() {
        return(_workUnit);
    }
    
    /**
     * Changes this message in place, so any receiver still holding it sees the new amount.
     */
    public void setWork(int work) {
        _workUnit = work;
    }
    
    public String getStatus() {
        return(_status);
    }
    
    private int _workUnit;
    private String _status;
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    public static MessagePredicate INSTANCE =
        new InstanceOfMessagePredicate(
            ApplicationStateMessage.cachedClass != null
                ? ApplicationStateMessage.cachedClass
                : (ApplicationStateMessage.cachedClass = loadClass("com.elmerel.cd.message.ApplicationStateMessage")));


    static Class cachedClass;


}
