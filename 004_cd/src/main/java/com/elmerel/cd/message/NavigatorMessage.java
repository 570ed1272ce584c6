/*
 * Base for messages aimed at one navigator. Subclasses pass the NavigatorType to this constructor,
 * and listeners read it back with getNavigatorType.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Message;

public abstract class NavigatorMessage
    implements Message
{
    protected NavigatorMessage(NavigatorType navigatorType) { _navigatorType = navigatorType; }

    /**
     * indicates the navigator to which this message applies.
     */
    public NavigatorType getNavigatorType() { return _navigatorType; }
    private NavigatorType _navigatorType = null;
}
