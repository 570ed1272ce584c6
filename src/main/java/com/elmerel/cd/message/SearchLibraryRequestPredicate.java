package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;

/**
 * Matches SearchRequest messages whose target library is the library
 * given at construction.
 */
public final class SearchLibraryRequestPredicate
    implements MessagePredicate
{
    /**
     * Constructor
     */
    public SearchLibraryRequestPredicate(final String library)
    {
        _library = library;
    }

    /**
     * General message evaluation
     * @param msg The message to evaluate
     * @returns true if and only if the parameter is a SearchRequest and has the
     *    same library as the target library.
     */
    public boolean evaluateMessage(Message msg)
    {
	if (msg instanceof SearchRequest)
	    {
		// The cast picks the SearchRequest overload; without it this call would recurse into this
		// same method.
		return evaluateMessage((SearchRequest) msg);
	    }

	return false;
    }

    /**
     * Specific message evaluation
     * @param req The message to evaluate
     * @returns true if and only if the parameter has the same library as the target library
     */
    public boolean evaluateMessage(SearchRequest req)
    {
	// A null request never matches.
	if (null == req)
	    {
		return false;
	    }

	// A null target is compared as a value, not a wildcard: it matches only requests whose library
	// is also null.
	if (null == _library)
	    {
		return null == req.getLibrary();
	    }

	return _library.equals(req.getLibrary());
    }

    /** Internal representation of the target library */
    private String _library = null;
}
