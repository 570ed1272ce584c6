/*
 * Handles the homepage command by broadcasting three messages in order: hide the control panel,
 * toggle the homepage, then hide advanced search.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.HideAdvanceSearchRequest;
import com.elmerel.cd.message.HideControlPanelRequest;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.homepage.ToggleHomepageRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HomepageAction extends AbstractAction
{		
	public void actionPerformed(final ActionEvent ev)
	{
		// hide any floating windows (control panel, advance search, etc.)
		Broadcaster.get().broadcastMessage( HideControlPanelRequest.INSTANCE );
		Broadcaster.get().broadcastMessage( ToggleHomepageRequest.INSTANCE );
		// Unlike the other two requests, this one is a new instance on each call rather than a
		// shared INSTANCE.
		Broadcaster.get().broadcastMessage( new HideAdvanceSearchRequest() );
	}
}
