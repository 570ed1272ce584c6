/*
 * Action that broadcasts a ContentUpdateDialogMessage; the private constructor makes INSTANCE,
 * which getInstance also returns, the only object.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.ContentUpdateDialogMessage;

public class ContentUpdateDialogAction extends BroadcastMessageAction
{
	private ContentUpdateDialogAction()
	{
		super(new ContentUpdateDialogMessage());
	}

	public static final ContentUpdateDialogAction INSTANCE = new ContentUpdateDialogAction();
	
	public static ContentUpdateDialogAction getInstance()
	{
		return INSTANCE;
	}
}
