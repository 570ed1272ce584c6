package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;
import com.elmerel.search2.core.QueryDescriptor;

/**
 * SearchRequest messages are a request to perform a query in the library
 * given by the underlying query descriptor.
 *
 * @see {@link com.elmerel.cd.message.NavigatorChanged}
 * @see {@link com.elmerel.cd.message.SearchQueryChangeRequest}
 */
public class SearchRequest
implements Message
{
    /**
     * Constructor
     */
    public SearchRequest(String query, String library) {
	// A search built from a query and library alone is never fuzzy.
	this(query, library, false);
    }

    /**
     * Constructor
     */
    public SearchRequest(String query, String library, boolean fuzzy) {
	// All three values go into one descriptor, and getLibrary later reads the library back out of
	// it.
	this(new QueryDescriptor(query, library, fuzzy));
    }

    /**
     * Constructor
     */
    public SearchRequest(QueryDescriptor qd) {
	// The descriptor must not be null, or getLibrary throws NullPointerException.
	_qd = qd;
    }

    /**
     * Returns the target library of the underlying query
     */
    public String getLibrary() {
        // SearchLibraryRequestPredicate compares this value against its target library to decide
        // whether a request matches.
        return _qd.getLibrary();
    }

    /**
     * Returns the underlying query object.
     */
    public QueryDescriptor getQueryDescriptor() {
        return _qd;
    }

    /**
     * The query
     */
    private QueryDescriptor _qd = null;

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SearchRequest.class);

}
