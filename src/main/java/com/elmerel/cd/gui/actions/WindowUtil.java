/*
 * Keeps a lazily created shared instance that holds the page format used by print setup. It also
 * offers helpers to select a window and to broadcast a refresh request.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.RefreshWindowsRequest;
import com.elmerel.message.Broadcaster;

import java.awt.print.PageFormat;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

public class WindowUtil
{
    /**
     * A minimized frame is restored before it is selected. Either step can be vetoed, which throws
     * PropertyVetoException to the caller.
     */
    public void selectWindow( final JInternalFrame window ) throws PropertyVetoException
    {
        if ( window.isIcon() )
        {
            window.setIcon( false );
        }
        window.setSelected( true );
    }
    
    public void refreshWindows()
    {
        Broadcaster.get().broadcastMessage( RefreshWindowsRequest.INSTANCE );
    }
    
    public PageFormat getPageSetup()
    {
	    	// The format is created on the first read and again after a null is stored, so this
	    	// never returns null.
	    	if ( null == _pageSetup ) _pageSetup = new PageFormat();
	    	return _pageSetup;
    }
    
    public void setPageSetup( final PageFormat format )
    {
    		_pageSetup = format;
    }
    
    public static WindowUtil instance()
    {
    		if ( _instance == null ) _instance = new WindowUtil();
    		return _instance;
    }
    
    private static WindowUtil _instance = null;
    private PageFormat _pageSetup = null;
}
