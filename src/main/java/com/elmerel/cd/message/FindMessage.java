/*
 * Describes a text search: the term, whether case must match, and whether the search wraps around.
 * All three are fixed at construction. INSTANCE is a predicate keyed to this class.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class FindMessage implements Message {

    /**
     * Delegates with wrapSearch set to true, so a search built from two arguments wraps by
     * default.
     */
    public FindMessage(String findTerm, boolean matchCase) {
		this(findTerm,matchCase,true);
    }

    public FindMessage(String findTerm, boolean matchCase, boolean wrapSearch) {
		_findTerm = findTerm;
		_matchCase = matchCase;
		_wrapSearch = wrapSearch;
    }

	public String getFindTerm() {
		return(_findTerm);
	}
	
	public boolean matchCase() {
		return(_matchCase);
	}
	
	public boolean wrapSearch() {
		return(_wrapSearch);
	}

	private String _findTerm;
	private boolean _matchCase;
	private boolean _wrapSearch;
	
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    public static MessagePredicate INSTANCE =
        new InstanceOfMessagePredicate(
            FindMessage.cachedClass != null
                ? FindMessage.cachedClass
                : (FindMessage.cachedClass = loadClass("com.elmerel.cd.message.FindMessage")));

    /**
     * The INSTANCE initializer above writes this field, and since it has no initializer of its
     * own, it keeps that value.
     */
    static Class cachedClass;


}
