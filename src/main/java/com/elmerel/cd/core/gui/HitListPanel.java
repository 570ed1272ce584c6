package com.elmerel.cd.core.gui;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.event.ContentLoaderListener;
import com.elmerel.cd.core.event.MessageProtocolListener;
import com.elmerel.cd.core.event.SearchLoaderListener;
import com.elmerel.cd.core.event.contextmenu.SearchResultsContextListener;
import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.cd.model.HitListWrapper;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.KNav2Identifier;
import com.webrenderer.IBrowserCanvas;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.dom.IElement;
import com.webrenderer.dom.IElementCollection;
import com.webrenderer.event.BrowserAdapter;
import com.webrenderer.event.BrowserEvent;
import com.webrenderer.event.NetworkAdapter;
import com.webrenderer.event.NetworkEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * A panel from which a single hitlist can be viewed.
 */
public class HitListPanel extends JPanel 
{
	static Category _LOG = Category.getInstance( HitListPanel.class );

    private CombinedHitListPanel _parent;
    private IBrowserCanvas _hitListCanvas  = null;
    private HitListWrapper _hitListWrapper = null;
    private SearchResultsToggler _toggler;
    private int _selectedHitId = 0;

    private SearchLoaderListener _searchLoaderListener = null;

    private static final MessageProtocolListener MESSAGE_PROTOCOL_LISTENER = 
        new MessageProtocolListener();

    private static final ContentLoaderListener EBCID_PROTOCOL_LISTENER =
        new ContentLoaderListener();

    private static final 
    SearchResultsContextListener SEARCH_RESULTS_CONTEXT_LISTENER =
    	new SearchResultsContextListener();

    private final BrowserAdapter _browserAdapter = new BrowserAdapter() 
    {
    	public void onLoadIntercept(BrowserEvent e) 
    	{
    		// Only ebcid: links are intercepted. Blocking the load keeps the hit list on screen,
    		// and the link is routed to handleCid instead.
    		if(e.getURL().startsWith("ebcid:")) 
    		{
    			e.blockLoad();

    			try 
    			{
    				ContentIdentifier cid = Url2CidConverter.convert(e.getURL());
    				handleCid(cid);
    			} 
    			catch (Exception ex) 
    			{
    				_LOG.error( getHitListWrapper().getSearchInstruction().getDisplayLabel() +
                            " In onLoadIntercept: ", ex);
    			}
    		} 
    	}
    };
    
    private final NetworkAdapter _hitlistNetworkListener =
    	new NetworkAdapter() 
	{ 
		public void onDocumentComplete(NetworkEvent e) 
		{
			// The first hit is selected automatically only when the canvas already has focus, so a
			// page load does not highlight a hit the user is not looking at.
			if(getHitListCanvas().getCanvas().hasFocus()) 
			{
				setSelectedHitId(1);
			}
		}
	};
    
	private final FocusListener _hitlistFocusListener = new FocusListener()
    {
		public void focusGained(FocusEvent e) 
		{
			_LOG.debug( getHitListWrapper().getSearchInstruction().getDisplayLabel() + 
                        " Hitlist canvas gained focus." );

			// Until a page has loaded, the document is null and getElementForId would fail.
			if(getHitListCanvas().getDocument() != null) 
			{
				// Id 0 means nothing has been chosen yet. Otherwise, restore the highlight that
				// focusLost removed while keeping the id.
				if (getSelectedHitId() == 0) 
				{
					setSelectedHitId(1);
				}
				else
				{
					highlight(getSelectedElement());
				}
			} 
		}

		public void focusLost(FocusEvent e) 
		{
			_LOG.debug( getHitListWrapper().getSearchInstruction().getDisplayLabel() + 
                        " Hitlist canvas lost focus." );

			// Until a page has loaded, the document is null and getElementForId would fail.
			if(getHitListCanvas().getDocument() != null) 
			{
				clearHighlightingButNotSelection();
			}
		}
    };
    
	private final KeyAdapter _hitlistKeyAdapter = new KeyAdapter()
	{
		public void keyPressed(KeyEvent e) 
		{
			int code = e.getKeyCode();

			// Hits are elements with ids "1", "2", and so on. Moving past either end asks for an
			// id with no element, and setSelectedHitId then leaves the selection unchanged.
			if(code == KeyEvent.VK_DOWN) 
			{
				setSelectedHitId(getSelectedHitId() + 1);
			} 
			else if(code == KeyEvent.VK_UP) 
			{
				setSelectedHitId(getSelectedHitId() - 1);
			}
			else if(code == KeyEvent.VK_ENTER) 
			{
				tryToShowSelection();
			}
		}
	};
	/**
	 * Creates a HitListPanel for the specified HitListWrapper.
	 */
	public HitListPanel(HitListWrapper wrapper, CombinedHitListPanel parent)
	{
		if( _LOG.isDebugEnabled() )
		{
			_LOG.debug("Creating HitListPanel for hitlist: " + wrapper.getSearchInstruction().getContentType() );
		}
		
		_hitListWrapper 	= wrapper;
        _parent = parent;
        
        // This must exist before refresh, because createCanvas registers it as the "search"
        // protocol and refresh reads its initial URL.
        _searchLoaderListener = new SearchLoaderListener( _hitListWrapper );
        
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentY(Component.TOP_ALIGNMENT);
		setAlignmentX(Component.LEFT_ALIGNMENT);

        refresh();
	}
	/**
	 * Inits this component: creates a new browser canvas and the toggler.
	 */
	private void init()
	{
		_hitListCanvas = createCanvas();
		
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );
		
		_toggler	= new SearchResultsToggler( this );
		panel.add(_toggler, BorderLayout.NORTH );
		
		panel.add( _hitListCanvas.getCanvas(), BorderLayout.CENTER );
		
		// add the panel that contains a _toggler and a browser canvas
		add( panel );
		
		// Add a vertical glue to the bottom.
		add( Box.createVerticalGlue() );
	}
    /**
     * Refreshes this panel.
     */
    public void refresh()
    {
    	// Every refresh discards the old canvas and toggler and builds new ones, so anything
    	// attached to the previous canvas is lost.
    	removeAll();
    	
    	init();
    	
		String url = _searchLoaderListener.getLoadInitialSearchResultsUrl();

		if( _LOG.isDebugEnabled() )
		{
			_LOG.debug( getHitListWrapper().getSearchInstruction().getDisplayLabel() + 
                        " Trying to load: " + url );
		}
        
		_hitListCanvas.loadURL( url );
		
		// register listeners again for a new _hitListCanvas.
		registerListeners();
		
        revalidate();
    }
    /**
     * Gets this panel's IBrowserCanvas onto which the hitlist is rendered.
     * 
     * @return the IBrowserCanvas
     */
    public IBrowserCanvas getHitListCanvas()
    {
    	return _hitListCanvas;
    }
    /**
     * Gets the id of the currently selected hit. 
     * 
     * @return the id of the current hit
     */
    public int getSelectedHitId() 
    {
    	return _selectedHitId; 
    }
    /**
     * Sets the id of the currently selected hit.
     */
    public void setSelectedHitId(int newId) 
    {
    	// The old element is looked up before the id changes. If the new id has no element,
    	// nothing changes: no highlight and no new id.
    	IElement before = getSelectedElement();
    	IElement after  = getElementForId(String.valueOf(newId));

    	if(after != null) 
    	{
    		if(before != null) 
    		{
    			unhighlight(before);
    		}

			// The flag is computed before the id is updated, so it is true only when moving to a
			// higher id. For example, 3 to 4 passes true and 4 to 3 passes false.
			after.scrollIntoView(_selectedHitId < newId);
			highlight(after);
   			_selectedHitId = newId;
    	}
    }
	/**
	 * Gets a WebRenderer with the correct protocols registered.
	 */
	private IBrowserCanvas createCanvas()
	{
        IBrowserCanvas browser = WebRendererFactory.createWebRenderer();

        ( (IMozillaBrowserCanvas) browser )
        	.registerProtocol( "search", _searchLoaderListener );
        ( (IMozillaBrowserCanvas) browser )
        	.registerProtocol( "message", MESSAGE_PROTOCOL_LISTENER );
        ( (IMozillaBrowserCanvas) browser )
        	.registerProtocol( "ebcid", EBCID_PROTOCOL_LISTENER );

        //disable the native context menu.
        ( (IMozillaBrowserCanvas) browser ).enableDefaultContextMenu( false );

        return browser;
	}
	/**
	 * Registers listeners on the _hitListCanvas.
	 */
	private void registerListeners()
	{
		getHitListCanvas()
			.addMouseListener( SEARCH_RESULTS_CONTEXT_LISTENER );		
		
		getHitListCanvas().addBrowserListener(_browserAdapter);
		getHitListCanvas().addNetworkListener(_hitlistNetworkListener);
		getHitListCanvas().getCanvas().addKeyListener(_hitlistKeyAdapter);
		getHitListCanvas().getCanvas().addFocusListener(_hitlistFocusListener);
	}
	/**
	 * Gets the CombinedHitListPanel in which this instance is living.
	 */
	public CombinedHitListPanel getCombinedHitListPanel() 
	{
		return _parent;
	}    
	/**
	 * Gets the HitListWrapper that wraps this instance, i.e. the one whose hits this
	 * instance is presenting.
	 */
	public HitListWrapper getHitListWrapper()
	{
		return _hitListWrapper;
	}
	/**
	 * Hides the search results. 
	 */
	public void hide() 
	{
	    _toggler.hide();
	}
	/**
	 * Returns true if the search results are hidden.
	 */
	public boolean isHidden()
	{
	    return _toggler.isHidden();
	}
	/**
	 * Shows the search results.
	 */
	public void show() 
	{
		_toggler.show();
	}
	/**
	 * Returns true if the search results are shown.
	 */
	public boolean isShown()
	{
	    return _toggler.isShown();
	}
	/**
	 * Displays the content for the specified cid in the content panel, or
	 * launches KNav2 for a KNav2Identifier.
	 */
	final void handleCid(ContentIdentifier cid) 
	{
		// KNav2 links do not render a page. They broadcast a launch request for the article
		// instead.
		if (cid instanceof KNav2Identifier) 
    	{
			ArticleIdentifier aid = 
				new ArticleIdentifier(((KNav2Identifier) cid).getArticleId());
			
			Broadcaster.get().broadcastMessage(
					new LaunchKNav2Message( aid ) );
    	} 
    	else 
    	{
    		PageIdentifier pid = new PageIdentifier(cid);
    		pid.setLibraryName( LibraryModel.instance().getLibrary().getId() );
    		// The search query is attached to the page request.
    		pid.setQuery(getCombinedHitListPanel().getSearchModel()
    						.getQuery().trim());
    			
    		// Special code to handle Articles.
    		if (cid instanceof ArticleIdentifier) 
    		{
    			ArticleIdentifier aid = (ArticleIdentifier) cid;
    			// Articles open at their table-of-contents anchor. For example, toc id 12 gives
    			// "12.toc".
    			pid.setAnchor(aid.getTocId() + ".toc");
    		}

            String currentLib = LibraryModel.instance().getLibrary().getId();

            // tabbed browsing preference of the current library
            PreferenceProperties prefType  = PreferenceProperties.getPreferencePropertiesForLabel(currentLib.toLowerCase());
            PreferenceConfigurator prefConf = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);
            boolean openInNewtab =prefConf.getTabbedBrowsing();

    		RenderContentRequest rcr = new RenderContentRequest(pid);
            rcr.setOpenInNewTab(openInNewtab);
    		  		
    		Broadcaster.get().broadcastMessage(rcr);
    	}
	}
	/**
	 * Gets the ContentIdentifier that is attached to the selected
	 * hitlist item.
	 */
	private ContentIdentifier getCidFromSelectedElement() 
	{
		ContentIdentifier cid = null;
		String cidStr = null;

		try 
		{
			IElement selected = getSelectedElement();
			// The link is read from the onMouseover attribute as the text between "a='" and the
			// next quote. For example, "f(a='xyz')" yields "xyz".
			cidStr = selected.getAttribute("onMouseover", 0L);

			int start = cidStr.indexOf("a='") + 3;
			int end = cidStr.indexOf("'", start);
			cidStr = cidStr.substring(start, end);
			cid = Url2CidConverter.convert(cidStr);
		} 
		catch (Exception e) 
		{
			_LOG.error( getHitListWrapper().getSearchInstruction().getDisplayLabel() + 
					    " Failed to convert String " + cidStr + " to cid.", e);
		}

		return cid;
	}
	/**
	 * Shows the currently selected hit in the content panel.
	 */
	final void tryToShowSelection() 
	{
		ContentIdentifier cid = getCidFromSelectedElement();

		if(cid != null) 
		{
			handleCid(cid);
		}
		else 
		{
			// no cid found: load the links of the selected hit instead
			IElement selection = getSelectedElement();
			
			if(selection != null) 
			{
				IElementCollection children = 
					selection.getChildElements();
				
				for (int i = 0; i < children.length(); i++) 
				{
					IElement child = children.item(i);

					if ("a".equalsIgnoreCase(child.getTagName())) 
					{
						String href = child.getAttribute( "href", 0L );

						if (href != null) 
						{
							getHitListCanvas().loadURL( href );
						}
					}
				}
			}
		}
	}
	/**
	 * Returns the minimum size of this panel, which equals the minimum size of its 
	 * toggler.
	 */
	public Dimension getMinimumSize()
	{
	    // The toggler is created in init, which the constructor runs through refresh, so it is
	    // never null here.
	    return _toggler.getMinimumSize();
	}
	/**
	 * Gets the element with specified id on this hitlist.
	 */
	private IElement getElementForId(String id) 
	{
		_LOG.debug( getHitListWrapper().getSearchInstruction().getDisplayLabel() + 
				    " element for id " + id + " is " + 
				    getHitListCanvas().getDocument().getElementById(id) );
		
		// The document must not be null. Callers check this or run only after a page has loaded.
		return getHitListCanvas().getDocument().getElementById(id);
	}
	/**
	 * Gets the element that is currently highlighted.
	 */ 
	private IElement getSelectedElement() 
	{
		return getElementForId( String.valueOf( getSelectedHitId() ) );
	}
	/**
	 * Clear all highlights but keep state of selected hit.
	 */
	private void clearHighlightingButNotSelection() 
	{
		IElement sel = getSelectedElement(); // could be null

		if(sel != null) 
		{
			unhighlight(sel);
		}
	}
	/**
	 * Highlights the specified element.
	 */
	private void highlight(IElement el) 
	{
		if(el != null) 
		{
			// This replaces the whole style attribute, not just the background colour.
			el.setAttribute("style", "background-color: #e4e5f2", 0L);
		}
	}
	/**
	 * Unhighlights the specified element.
	 */
	private void unhighlight(IElement el) 
	{
		if(el != null) 
		{
			el.setAttribute("style", "background-color: #ffffff", 0L);
		}
	}
}
