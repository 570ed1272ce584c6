/*
 * Action that broadcasts an OpenFileUrlMessage for a fixed homework help page each time it fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class EbkHomeworkAction extends BroadcastMessageAction
{
	public EbkHomeworkAction()
	{
		super(new OpenFileUrlMessage(EBK_HOMEWORK_FILE));
	}
	
	public static final String EBK_HOMEWORK_FILE = "html/homework/helpdesk/homework_ebk.html";

}
