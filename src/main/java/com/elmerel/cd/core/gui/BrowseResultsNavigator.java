/*
 * Shows browse results by loading a local A–Z HTML page into the shared BrowseResultsPanel's
 * embedded browser. Browse type changes, library changes and selection changes all call
 * updateResultsNavigator. It acts only while this navigator is selected, and then rebuilds the
 * shared panel's canvas and loads the page for the current library.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.gui.BaseResultsNavigator;
import com.elmerel.cd.message.BrowseTypeChanged;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class BrowseResultsNavigator extends BaseResultsNavigator {

	/**
	 * _model is set before init() because init registers listeners whose handler reads it.
	 */
	public BrowseResultsNavigator(BrowseModel model) 
	{
		_model = model;
		init();
	}
		
	public NavigatorType getType() 
	{
		return NavigatorType.BROWSE;
	}

	protected void init() 
	{
		super.init();

		setAlignmentX(0f);

		registerListeners();
	}
	
	protected java.awt.Component createHeaderComponent() 
	{
		return Box.createVerticalStrut(5);
	}
	
	/**
	 * Returns the process-wide singleton, so every holder of BrowseResultsPanel.instance() shares
	 * this panel and its canvas.
	 */
	protected JPanel createInnardsPanel()
	{
		_browseResultsPanel = BrowseResultsPanel.instance();
		return _browseResultsPanel;
	}
	
	private void registerListeners()
	{
		MessageListener updateResultsNavigator = new MessageListener()
			{
				public void handleMessage(Message msg)
				{
					updateResultsNavigator();
				}
			};
		Broadcaster.get().registerListener(BrowseTypeChanged.INSTANCEOF, new MessageListener()
		{
			public void handleMessage(Message msg)
			{
				updateResultsNavigator();
			}
		});
		Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, updateResultsNavigator);
	}
	
	/**
	 * Runs on both select and deselect; the update itself does nothing unless selected.
	 */
	public void setSelected(boolean selected) 
	{
		super.setSelected(selected);
		updateResultsNavigator();
	}

	private void updateResultsNavigator()
	{
					if(_LOG.isDebugEnabled())
					{
						_LOG.debug("Browse Res Navigator in Event dispatching thread:" + SwingUtilities.isEventDispatchThread());
					}
					if (isSelected())
					{
						setResultsPanel(_model.getBrowseType());
					}
	}
	
	private void showWaitCursor()
	{
		Component pane = Globals.getRootDialogOwner().getGlassPane();
		pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		pane.setVisible(true);
	}
	
	private void hideWaitCursor()
	{
		Component pane = Globals.getRootDialogOwner().getGlassPane();
		pane.setCursor(Cursor.getDefaultCursor());
		pane.setVisible(false);
	}
	
	/**
	 * refresh() replaces the canvas, so doSetResultsPanel must fetch the canvas afresh rather than
	 * reuse an earlier reference.
	 */
	protected void setResultsPanel(BrowseType browseType) 
	{	
		_browseResultsPanel.refresh();		
		doSetResultsPanel(browseType);
	}
	
	/**
	 * Hides scroll bars, then turns the library's default page path into a file URL and loads it.
	 */
	private void doSetResultsPanel(BrowseType browseType)
	{
		_browseResultsPanel.getBrowseListCanvas().showScrollBars(false);
		try 
		{
			_url = getAZBrowseDefaultFile();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
			try 
			{
				String file = new File(_url).toURL().toExternalForm();
				_browseResultsPanel.getBrowseListCanvas().loadURL(file);
			} 
			catch (MalformedURLException mue) 
			{
				_LOG.error("unable to open file", mue);
			}
	}
	
	/**
	 * For a library id of EB this gives html/azbrowse/bcd07/az_browse_eb.html?q=a, resolved
	 * against the working directory once wrapped in a File.
	 */
	private String getAZBrowseDefaultFile()
	{
		StringBuffer buff = new StringBuffer("html/azbrowse/bcd07/az_browse_");
		buff.append(LibraryModel.instance().getLibrary().getId().toLowerCase());
		buff.append(".html?q=a");
		return buff.toString();					 
	}
    
    private BrowseResultsPanel _browseResultsPanel = null;
    private static final Category _LOG = 
        Category.getInstance(BrowseResultsNavigator.class);
    
    private BrowseModel _model;
    private String _url;
}
