package com.elmerel.cd.message;

import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * A request to perform a query in the encyclopedia, optionally as a fuzzy search.
 */
public final class SearchEncyclopediaRequest
    extends SearchQueryMessage
{
    /**
     * Constructor
     */
    public SearchEncyclopediaRequest(final String query)
    {
        // A search built from a query alone is never fuzzy.
        this(query, false);
    }

    /**
     * Constructor
     *
     * @param query The query
     * @param isFuzzy Indicates whether or not this should be a fuzzy search (pseudo-spelling)
     */
    public SearchEncyclopediaRequest(final String query, final boolean isFuzzy)
    {
        super(query);
        // Field initializers run after super, so this line overrides the default false with the
        // caller's choice.
        _fuzzy = isFuzzy;
    }

    /**
     * The fuzzy indicator of this search
     */
    public boolean isFuzzy()
    {
        return _fuzzy;
    }

    /**
     * Internal fuzzy search indicator
     */
    private boolean _fuzzy = false;

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SearchEncyclopediaRequest.class);

}
