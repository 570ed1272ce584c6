package com.elmerel.cd.message;

import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Message;

/**
 *  The superclass of all navigator messages.  All navigator messages have
 *  the same property: NavigatorType
 */
public abstract class NavigatorMessage
    implements Message
{
    /**
     * Constructor
     */
    protected NavigatorMessage(final NavigatorType type)
    {
        // There is no null check here, so getNavigatorType returns exactly what the subclass
        // passed, possibly null.
        _navigatorType = type;
    }

    /**
     * Returns the navigator type attached to this message
     */
    public NavigatorType getNavigatorType()
    {
        return _navigatorType;
    }

    /**
     * returns the descriptive string of this message.
     */
    public String toString()
    {
        // The runtime class name is used, so each subclass prints as itself, for example
        // com.elmerel.cd.message.NavigatorChanged<type>.
        return getClass().getName() + "<" + getNavigatorType() + ">";
    }

    /**
     * Internal representation of the navigator type of this event.
     */
    private NavigatorType _navigatorType = null;
}
