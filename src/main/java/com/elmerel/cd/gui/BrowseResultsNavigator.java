/*
 * Keeps one browse-results area in sync with the current browse type and library. A single message
 * listener refreshes it when a BrowseTypeChanged or LibraryChanged message arrives, and
 * setSelected refreshes it too. A refresh only happens while this navigator is selected.
 * doSetResultsPanel then swaps the one child of _panel, building each results panel once and
 * reusing it from _resultsPanelMap on later visits.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.autocomplete.BrowseAutoCompleteIndex;
import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexElement;
import com.elmerel.cd.autocomplete.contentfactory.BrowseAutoCompleteIndexIdentifier;
import com.elmerel.cd.gui.browse.BrowseResultsPanel;
import com.elmerel.cd.message.BrowseTypeChanged;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * ResultsNavigator specialized for the BrowseResultsPanel.
 */
public class BrowseResultsNavigator extends BaseResultsNavigator {
	/**
	 * Logger
	 */
	private static final Category _log = Category.getInstance(BrowseResultsNavigator.class);

	/**
	 * Model that maintains the articles fetched
	 */
	private BrowseModel _model;

	/**
	 * Main panel
	 */
	private JPanel _panel ;
	
	/**
	 * Results panel that displays the list of articles
	 */
	private BrowseResultsPanel _browseResultsPanel = null;
	
	/**
	 * A map containing the results panels instances to avoid creating them
	 * everytime they are needed
	 */
	private Map _resultsPanelMap;
	
	/**
	 * _model is assigned before init() because init registers the listeners whose refresh reads
	 * the model's browse type.
	 */
	public BrowseResultsNavigator(BrowseModel model) {
		_model = model;
		init();
	}

	public NavigatorType getType() {
		return NavigatorType.BROWSE;
	}

	/**
	 * @see com.elmerel.cd.gui.BaseResultsNavigator#init()
	 */
	protected void init() {
		// The cache map is created before super.init() so it exists before any base-class setup
		// runs.
		_resultsPanelMap = new HashMap();
		super.init();
		setBackground(Color.black);
		setAlignmentX(JComponent.LEFT_ALIGNMENT);
		registerListeners();
	}

	/**
	 * @see com.elmerel.cd.gui.BaseResultsNavigator#createHeaderComponent()
	 */
	protected Component createHeaderComponent() {
		 return Box.createVerticalStrut(5) ;
	}

	/**
	 * @see com.elmerel.cd.gui.BaseResultsNavigator#createInnardsPanel()
	 */
	protected JPanel createInnardsPanel() {
		// Kept as a field because doSetResultsPanel replaces its contents; it holds at most one
		// results panel at a time.
		_panel = new JPanel();
		_panel.setOpaque(false);
		_panel.setLayout(new BoxLayout(_panel, BoxLayout.X_AXIS)) ;
		return _panel;
	}

	private void registerListeners() {
		// One listener instance serves both message types, since both only need a refresh of the
		// displayed panel.
		MessageListener updateResultsNavigator = new MessageListener() {
			public void handleMessage(Message msg) {
				updateResultsNavigator();
			}
		};

		Broadcaster.get().registerListener(BrowseTypeChanged.INSTANCEOF, updateResultsNavigator);
		Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, updateResultsNavigator);
	}

	public void setSelected(boolean newValue) {
		super.setSelected(newValue);
		// Refreshing on selection lets a navigator that was unselected when the messages arrived
		// catch up with the current browse type.
		updateResultsNavigator();
	}
	
	/**
	 * Will update the display pane if this navigator is selected.
	 */
	private void updateResultsNavigator() {
		if (isSelected()) {
			setResultsPanel(_model.getBrowseType());
		}
	}
	
	protected void setResultsPanel(BrowseType browseType) {
		// A final copy is needed so the anonymous Procedure can capture the argument.
		final BrowseType finalBrowseType = browseType;
		Procedure setResultsProcedure = new Procedure() {
			protected void execute() throws Exception {
				doSetResultsPanel(finalBrowseType);
			}
		};
		// Building a panel can fetch index data from the content bundle, so the work runs through
		// WaitCursorProcedure.
		new WaitCursorProcedure(setResultsProcedure).run();
	}

	/**
	 * Sets the panel corresponding to the browse type.
	 */
	final void doSetResultsPanel(BrowseType browseType) {
	    Object mapKey;
	    
		// The multimedia panel is shared by all libraries
	    if(browseType == BrowseType.MULTIMEDIA) {	    
	        // Non-multimedia keys join the string form of browseType with the library's content
	        // source. The same browse type under two content sources therefore gets two separate
	        // cached panels.
	        mapKey = BrowseType.MULTIMEDIA;
	    } else {
			//Build the results panel map key
	        mapKey = new StringBuffer().append("").append(browseType).
			append(LibraryModel.instance().getLibrary().getContentSource()).toString();
	    }
		
		JPanel panel = (JPanel) _resultsPanelMap.get(mapKey);
		
		if (panel != null){	
		    if(_log.isDebugEnabled())
		        _log.debug("got resultpanel fm map  " + mapKey)   ;
			// removeAll before add keeps exactly one child, so a cached panel replaces whatever
			// was shown.
			_panel.removeAll();
			_panel.add(panel);
			_panel.revalidate();			
		} else {
		    if(_log.isDebugEnabled())
		        _log.debug("got no resultpanel fm map  " + mapKey)   ;
			_panel.removeAll();
			
			// The A-Z panel needs an autocomplete index taken from the current library's content
			// bundle.
			if(browseType == BrowseType.AZ){
				Library library = LibraryModel.instance().getLibrary();
				BrowseAutoCompleteIndexIdentifier id = new BrowseAutoCompleteIndexIdentifier();
				BrowseAutoCompleteIndexElement element = null;
			 	try {
			 		ContentBundle bundle = ContentManager.getInstance().getContentBundle(library.getId());		
					element = (BrowseAutoCompleteIndexElement) bundle.getChainedContentFactory().getContentElement(id);			 		
			 	} 
				catch (ContentFactoryException e) {
					// The error is logged and element stays null, which the check below handles.
					_log.error("Could not obtain a browse autocomplete instance",e);
				}
				// Without an index the area is left empty and nothing is cached, so the next
				// refresh tries the lookup again.
				if (element == null) {
					_panel.revalidate();
					return;
				}
			    BrowseAutoCompleteIndex index = element.getBrowseAutoCompleteIndex();
				AZBrowseResultsPanel azPanel = new AZBrowseResultsPanel(_model,index);			
				_resultsPanelMap.put(mapKey, azPanel);
				_panel.add(azPanel);	
			}else{
				// _browseResultsPanel is overwritten each time a non-A-Z panel is built, so it
				// holds only the most recently created one.
				_browseResultsPanel = new BrowseResultsPanel(_model);
				_resultsPanelMap.put(mapKey, _browseResultsPanel);
				_panel.add(_browseResultsPanel);
			}
			if(_log.isDebugEnabled())
			    _log.debug("put resultpanel into  map for " + mapKey)   ;
			// revalidate makes the layout pick up the swapped child.
			_panel.revalidate();	
		}		
	}
}
