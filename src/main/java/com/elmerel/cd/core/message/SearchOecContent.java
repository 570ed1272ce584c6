/*
 * Message asking for a search of one content type with a given query descriptor; both are stored
 * as passed and returned by getters, and INSTANCEOF lets listeners subscribe by class.
 */
package com.elmerel.cd.core.message;

import com.elmerel.cd.model.ContentType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;
import com.elmerel.search2.core.QueryDescriptor;

public class SearchOecContent implements Message
{

    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(SearchOecContent.class);

    private ContentType _ct;
    private QueryDescriptor _qd;

    public SearchOecContent(ContentType ct, QueryDescriptor qd)
    {
        _ct = ct;
        _qd = qd;
    }

    public ContentType getContentType()
    {
        return _ct;
    }

    public QueryDescriptor getQueryDescriptor()
    {
        return _qd;
    }
}
