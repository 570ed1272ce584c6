package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This singleton indicates that the thesaurus should go visible.
 */
public final class ShowThesaurusRequest
    implements Message
{
    /**
     * Constructors
     */
    private ShowThesaurusRequest()
    {
    }

    /** Returns the singleton instance of ShowThesaurusRequests */
    public static final ShowThesaurusRequest INSTANCE = new ShowThesaurusRequest();

    /** Used to determine an instance type */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(ShowThesaurusRequest.class);

}
