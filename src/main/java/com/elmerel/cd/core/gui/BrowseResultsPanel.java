/*
 * Holds the single embedded browser canvas used for browse results and routes what happens inside
 * it back into the application. The canvas gets handlers for three custom schemes, a custom
 * context menu, and a load interceptor that turns ebcid: links into RenderContentRequest messages
 * carrying library, anchor and tabbed-browsing preference. Broadcaster messages reload it: browse
 * type and library changes load the current library's A–Z page, and file-open messages for other
 * targets load the named file. refresh() discards the canvas and builds a new one, so callers must
 * re-read getBrowseListCanvas() afterwards.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.event.BrowseCachedLoaderListener;
import com.elmerel.cd.core.event.ContentLoaderListener;
import com.elmerel.cd.core.event.GistLoaderListener;
import com.elmerel.cd.core.event.contextmenu.BrowseResultsContextListener;
import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.message.BrowseTypeChanged;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.OpenFileUrlMessage;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.webrenderer.IBrowserCanvas;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.BrowserAdapter;
import com.webrenderer.event.BrowserEvent;

import java.io.File;
import java.net.MalformedURLException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Category;

public class BrowseResultsPanel extends JPanel 
{	
	/**
	 * Protected so that callers obtain the panel through instance().
	 */
	protected BrowseResultsPanel() 
	{
	    super();
	    setOpaque(false);
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	    setAlignmentY(JComponent.TOP_ALIGNMENT);
	    setAlignmentX(JComponent.LEFT_ALIGNMENT);
		init();
		registerListeners();
		revalidate();
	}
	
	/**
	 * Creates the shared panel on the first call and returns that same instance on every later
	 * call.
	 */
	public static BrowseResultsPanel instance()
	{
		if(_browseListPanel == null)
		{
			_browseListPanel = new BrowseResultsPanel();
		}
		return _browseListPanel;
	}
	
	/**
	 * Builds a new canvas on each call and wraps it with five-pixel spacers; refresh relies on
	 * this to swap in a fresh browser.
	 */
	protected void init()
	{
		_browseListCanvas = createCanvas();
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.add(_browseListCanvas.getCanvas());
		panel.add(Box.createVerticalStrut(5));
		add(panel);
		add(Box.createVerticalStrut(5));
	}
	
	/**
	 * The old canvas component is removed before init adds the new one.
	 */
	public void refresh()
	{
		removeAll();
		init();
		revalidate();
	}
	
	public IBrowserCanvas getBrowseListCanvas()
	{
		return _browseListCanvas;
	}

    /**
     * The casts require the factory to return a Mozilla-based canvas; otherwise a
     * ClassCastException is thrown here.
     */
    protected IBrowserCanvas createCanvas() 
    {
		IBrowserCanvas browser = WebRendererFactory.createWebRenderer();

		//set up our custom protocol handlers
		((IMozillaBrowserCanvas) browser).registerProtocol( "ebcid",
												new ContentLoaderListener());
		((IMozillaBrowserCanvas) browser).registerProtocol( "browse",
												new BrowseCachedLoaderListener());
		((IMozillaBrowserCanvas) browser).registerProtocol( "gist",
        										new GistLoaderListener());

		//set up content panel context menu
		browser.addMouseListener(new BrowseResultsContextListener()); 
		
		//intercept load events
		browser.addBrowserListener(new BrowserAdapter()
		{
			public void onLoadIntercept(BrowserEvent e)
			{
				// Only ebcid: loads are intercepted, and they are blocked so the canvas never
				// navigates away from the list; all other URLs load normally.
				if( e.getURL().startsWith("ebcid:")) 
				{
					e.blockLoad();

					//check to see if the URL includes an anchor
					String url   = e.getURL();
					String anchor = null;
					// Splits at the first #, so ebcid:abc#sec gives url ebcid:abc and anchor sec;
					// without a # the anchor stays null.
					if(url.indexOf("#") != -1)
					{
						anchor = url.substring(url.indexOf("#")+1, url.length());
						url    = url.substring(0, url.indexOf("#"));
					}
					
					try 
					{
						ContentIdentifier cid = Url2CidConverter.convert(url);
						PageIdentifier pid = new PageIdentifier(cid);
						pid.setLibraryName(LibraryModel.instance().getLibrary().getId());
						pid.setAnchor(anchor);	
					
					//determine tabbed browsing preference
                    String currentLib = LibraryModel.instance().getLibrary().getId();
                    // The tabbed-browsing setting is looked up per library, keyed by the
                    // lower-cased library id.
                    PreferenceProperties prefType = PreferenceProperties.getPreferencePropertiesForLabel(
						currentLib.toLowerCase());
                    PreferenceConfigurator prefConf =
						PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator( prefType );
					boolean openInNewtab = prefConf.getTabbedBrowsing();
					
					RenderContentRequest rcr = new RenderContentRequest(pid);
					rcr.setOpenInNewTab(openInNewtab);
					Broadcaster.get().broadcastMessage(rcr);
					}
					catch (Exception ex)
					{
					   // Any failure in conversion or preference lookup is logged and the click is
					   // dropped, since the load was already blocked.
					   _LOG.error("",ex);
					}
				}
			}

			public void onBeforeNavigate(com.webrenderer.event.BrowserEvent e)
			{
			    // Navigating to this URL acts as a focus request: the root owner is focused first,
			    // then the canvas.
			    if (e.getURL().equals(
					"wrui://requestBrowserFocus"))
				{
					Globals.getRootDialogOwner().requestFocus();
			        getBrowseListCanvas().getCanvas().requestFocus();
				}
			}
		});
		
		//disable the default right click context menu
		((IMozillaBrowserCanvas) browser).enableDefaultContextMenu(false);
		
		return browser;
   }
   
    protected void registerListeners()
	{
		Broadcaster.get().registerListener(OpenFileUrlMessage.INSTANCEOF,new MessageListener(){
			public void handleMessage(Message msg)
			{
				OpenFileUrlMessage message = (OpenFileUrlMessage)msg;
				String url = message.getUrl();
				String target = message.getTarget();
				// Loads only URLs containing "browse" whose target is not "ContentPanel"; a null
				// target makes equals throw.
				if(!target.equals("ContentPanel") && url.indexOf("browse")!=-1)
				{
					openFile(url);
				}
			}
		});
		
		MessageListener updateResultsNavigator = new MessageListener()
			{
				public void handleMessage(Message msg)
				{
					updateResultsNavigator();
				}
			};
		// Both browse type and library changes reload the A–Z page, whatever type the message
		// carries.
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
     * The code is tested in the order CS, YR, SB, MM, so a URL containing both CS and SB gets the
     * CS page. For SB and MM the library string chooses EBK, then EBI, else EB, so SB with an EBI
     * library gives html/SBEBIbrowse.html. If no code matches, fileString stays null and new
     * File(null) throws NullPointerException.
     */
    public void openURL(String url)
    {
    	String fileString = null;
		if(url.indexOf("CS")>-1)
		{
			fileString = "html/CSbrowse.html";
		}
		else if(url.indexOf("YR")>-1)
		{
			fileString = "html/yirbrowse.html";
		}
		else if(url.indexOf("SB")>-1)
		{
			String libraryStr = LibraryModel.instance().getLibrary().toString();
			String library = "EB";
			if(libraryStr.indexOf("EBK")>-1)
			{
				library = "EBK";
			}
			else if(libraryStr.indexOf("EBI")>-1)
			{
				library = "EBI";
			}
			fileString = "html/SB"+library+"browse.html";
		}
		else if(url.indexOf("MM")>-1)
		{
			String libraryStr = LibraryModel.instance().getLibrary().toString();
			String library = "EB";
			if(libraryStr.indexOf("EBK")>-1)
			{
				library = "EBK";
			}
			else if(libraryStr.indexOf("EBI")>-1)
			{
				library = "EBI";
			}
			fileString = "html/MM"+library+"browse.html";
		}
	
		try 
		{
			String file = new File(fileString).toURL().toExternalForm();
			getBrowseListCanvas().loadURL(file);
		} 
		catch (MalformedURLException mue) 
		{
			_LOG.error("unable to load url", mue);
		}
    }
	
	public void openFile(String filename)
    {
		try 
		{
			String file = new File(filename).toURL().toExternalForm();
			// Stops any load in progress before starting the new one.
			getBrowseListCanvas().stopLoad();
			getBrowseListCanvas().loadURL(file);
		} 
		catch (MalformedURLException mue) 
		{
			_LOG.error("unable to open file", mue);
		}
    }
	
	private void updateResultsNavigator()
	{
		doSetResultsPanel(BrowseType.AZ);
	}
	
	private void doSetResultsPanel(BrowseType browseType) 
	{
		getBrowseListCanvas().showScrollBars(false);
		
		try 
		{
			String url = getAZBrowseFileUrl();
			String file = new File(url).toURL().toExternalForm();
			getBrowseListCanvas().loadURL(file);
		} 
		catch (MalformedURLException mue) 
		{
			_LOG.error("unable to open file", mue);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	private String getAZBrowseFileUrl()
	{
		StringBuffer buff = new StringBuffer("html/azbrowse/bcd07/az_browse_");
		buff.append(LibraryModel.instance().getLibrary().getId().toLowerCase());
		buff.append(".html?q=a");
		return buff.toString();					 
	}
	
	/**
	 * Replaced on every refresh().
	 */
	private IBrowserCanvas _browseListCanvas;
	/**
	 * Backing instance for instance(), created on first use.
	 */
	private static BrowseResultsPanel _browseListPanel = null;
    protected static Category _LOG = 
        Category.getInstance(BrowseResultsPanel.class);
}
