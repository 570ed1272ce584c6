/*
 * Action that broadcasts an UpdateCenterMessage built from the fixed string "updatecenter";
 * INSTANCE is a shared instance.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.UpdateCenterMessage;

public class LaunchUpdateCenterAction extends BroadcastMessageAction
{
	public LaunchUpdateCenterAction()
	{
		super(new UpdateCenterMessage("updatecenter"));
	}
	
	public static final LaunchUpdateCenterAction INSTANCE = new LaunchUpdateCenterAction();
}
