/*
 * Message with no payload and a private constructor, so senders use the shared INSTANCE;
 * INSTANCEOF matches it for listener registration.
 */
package com.elmerel.cd.core.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ShowAdvancedSearchForm implements Message
{
    private ShowAdvancedSearchForm()
    {
    }
    public static final ShowAdvancedSearchForm INSTANCE = new ShowAdvancedSearchForm();
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ShowAdvancedSearchForm.class);
}
