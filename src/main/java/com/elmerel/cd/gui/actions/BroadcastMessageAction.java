/*
 * Base for actions that fire one fixed message: the message is stored at construction, and that
 * same object is broadcast through Broadcaster.get() every time the action runs.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BroadcastMessageAction extends AbstractAction
{
	private com.elmerel.message.Message _message;
	
	public BroadcastMessageAction(com.elmerel.message.Message message)
	{
		// Every subclass gets this same action name, because it is fixed here.
		super("BroadcastMessageAction");
		
		_message = message;
	}

	public void actionPerformed(ActionEvent event)
	{
		com.elmerel.message.Broadcaster.get().broadcastMessage(_message);
	}
}
