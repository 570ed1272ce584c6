package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This singleton requests that the current article be refreshed.
 */
public final class RefreshArticleRequest
    implements Message
{
    /** Constructors
     */
    private RefreshArticleRequest()
    {
    }

    /** Returns the singleton instance of RefreshArticleRequest messages */
    public static final RefreshArticleRequest INSTANCE = new RefreshArticleRequest();

    /** Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(RefreshArticleRequest.class);

}
