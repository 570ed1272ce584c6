/*
 * Lets the user pick one window from a list of content displays. Each display is wrapped so that
 * the choice dialog shows its window menu name, and the chosen display is broadcast as an
 * activation request.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.Globals;
import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.ActivateContentElementDisplayRequest;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class MoreWindowsAction extends AbstractAction
{
	/**
	 * Exists to supply toString, which JOptionPane uses as the label for each choice.
	 */
	private class DisplayDecorator
	{
		public DisplayDecorator( final ContentElementDisplay display )
		{
			_display = display;
		}
		
		public ContentElementDisplay getDisplay()
		{
			return _display;
		}
		
		public String toString() 
		{
			return _display.getWindowMenuName();
		}
		
		private ContentElementDisplay _display;
	}
	
	/**
	 * The list is kept by reference and read on each action, and its entries must be
	 * ContentElementDisplay objects.
	 */
	public MoreWindowsAction( final List windows )
	{
		super( "MoreWindowsAction" );
		_windows = windows;
	}
	
	public void actionPerformed( final ActionEvent event )
	{
		final DisplayDecorator[] displays = new DisplayDecorator[ _windows.size() ];
		for ( int i=0; i<displays.length; i++ )
		{
			displays[i] = new DisplayDecorator( (ContentElementDisplay) _windows.get(i) );
		}
		
		// An empty list makes displays[0] throw ArrayIndexOutOfBoundsException before the dialog
		// opens.
		final Object selected = 
			JOptionPane.showInputDialog( 
				Globals.getRootDialogOwner()
				,  "Select a window"
				, "Windows"
				, JOptionPane.QUESTION_MESSAGE
				, null
				, displays
				, displays[0] );
		
		// null means the user cancelled or closed the dialog.
		if ( null != selected )
		{
			final ContentElementDisplay display = ((DisplayDecorator)selected).getDisplay();
			Broadcaster.get().broadcastMessage( new ActivateContentElementDisplayRequest( display ) );
		}
	}

	private List _windows;
}
