package com.elmerel.cd.message;

import com.elmerel.cd.gui.actions.SystemActionProvider;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * This message is sent when the SystemActionProvider is available
 */
public class SystemActionProviderAvailable
    implements Message
{
    /**
     * Constructor
     *
     * @param provider the now available SystemActionProvider
     */
    public SystemActionProviderAvailable(SystemActionProvider provider) {
        _actionProvider = provider;
    }

    /**
     * Returns the provider given at construction; the field is only set there, so every receiver
     * of this message gets the same instance.
     */
    public SystemActionProvider getSystemActionProvider() {
        return _actionProvider;
    }

    /**
     * Used to determine an instance type
     */
    public static final MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(SystemActionProviderAvailable.class);

    private SystemActionProvider _actionProvider;
}
