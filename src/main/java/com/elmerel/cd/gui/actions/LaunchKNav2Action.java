/*
 * Action that broadcasts a LaunchKNav2Message, with or without an ArticleIdentifier; each instance
 * builds its own message once, at construction.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.oec2.identifier.ArticleIdentifier;

public class LaunchKNav2Action extends BroadcastMessageAction
{
	public LaunchKNav2Action()
	{
		super( new LaunchKNav2Message() );
	}
	
    public LaunchKNav2Action( ArticleIdentifier id )
	{
		super( new LaunchKNav2Message( id ) );
	}

}
