package com.elmerel.cd.gui;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.search2.core.QueryDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import org.apache.log4j.Category;

/**
 * An implementation of <code>BaseSearchResultsNavigator</code> that is specialized
 * for displaying the results of a normal Britannica CD search.
 */
public class SearchResultsNavigator extends BaseSearchResultsNavigator {
// begin: properties
   /** SearchScrollResultsPanel that displays the actual search result Cards. */
    private SearchScrollResultsPanel _searchResultsPanel;
   /** JPanel that contains all of the components that are visible only when we have results
     * to show
     */
	private JPanel _searchResultsButtonPanel;
	/** JPanel for the navigation type components.
	  */
	private JPanel _navTypePanel;

    /**
     * The main content panel for this navigator
     */ 
    private JPanel _innerPanel;


 	private JRadioButton _encyclopediaBtn;
	private JRadioButton _multimediaBtn;
	private JRadioButton _imageBtn;
	
	/**
	 * A new list is created on each AboutToSearchEncyclopedia message and it stays null until the
	 * first one, so search results must follow that message. It holds the content types that
	 * reported zero hits in the current search.
	 */
	private List        _emptyResultsReceivedList;		 

	private EncyclopediaSearchModel _searchModel;
// end: properties
	
	
	
// begin: construction

	private static final Collection ALL_CONTENT_TYPES;
    /**
     * Used instead of ALL_CONTENT_TYPES when the current library is Library.OSCARS, so the
     * all-empty check there ignores MULTIMEDIA.
     */
    private static final Collection ALL_CONTENT_TYPES_FOR_OSCARS;
	static {
		List list = new ArrayList(3);
		list.add(ContentType.ARTICLE);
		list.add(ContentType.IMAGE);
		list.add(ContentType.MULTIMEDIA);
		ALL_CONTENT_TYPES = Collections.unmodifiableList(list);
        
        List tmp = new ArrayList(2);
        tmp.add(ContentType.ARTICLE);
        tmp.add(ContentType.IMAGE);
        ALL_CONTENT_TYPES_FOR_OSCARS = Collections.unmodifiableList(tmp);
	}


    private static final Category _log = Category.getInstance(SearchResultsNavigator.class);	    
	/**
	 * Construct a ready-to-be-used results navigator.
	 * @param searchModel EncyclopediaSearchModel which holds the search content type, etc.
	 */
	public SearchResultsNavigator( EncyclopediaSearchModel searchModel ) {
		// Set before init() and registerListeners(), because the radio button listeners and the
		// message handlers read _searchModel.
		_searchModel = searchModel;
		init();
        registerListeners();
	}

    

   /**
     * The SearchResultsNavigator listens for search results having been done for this kind
     * of content type and then it makes the Search Results Navigator visible so that the 
     * user can click a card and view an article.
     */
    private void registerListeners() {
        Broadcaster.get().registerListener(SearchResultsAvailable.INSTANCEOF, new MessageListener() {       
            public void handleMessage(Message msg_) {
                // Results that arrive while this navigator is not selected are dropped, so neither
                // the button counts nor the result list change.
                if (isSelected() ) {
                    SearchResultsAvailable msg = (SearchResultsAvailable)msg_;

                    setResultsForType(msg.getContentType(), msg.getSearchResults());
                }
            }
        });

        Broadcaster.get().registerListener(AboutToSearchEncyclopedia.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg_) {
                // Each search starts with an empty list, so types found empty in the previous
                // search do not count toward the "no results" warning. Everything stays hidden
                // until results come in.
                _emptyResultsReceivedList = new ArrayList();
				hideAll();
            }
        });

        /**
         * If someone switches content trees, we need to change the colors of these
         * components so they're appropriate for another content area
         */

        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg_) {
                // getBackground() reads UIManager on every call, so setting it again after a
                // library change picks up the value that is installed now.
                _navTypePanel.setBackground(getBackground());
                _navTypePanel.repaint();
                _navTypePanel.revalidate();
                _searchResultsButtonPanel.setBackground(getBackground());
                _searchResultsButtonPanel.repaint();
                _searchResultsButtonPanel.revalidate();
                _innerPanel.setBackground(getBackground());
                _innerPanel.repaint();
                _innerPanel.revalidate();
            }
        });
    }
    
// end: construction



// begin: accessors

	public NavigatorType getType() {
		return NavigatorType.SEARCH;
	}


// end: accessors


// begin: low-level creation

    /**
     * Creates the (initially empty) navigation type panel.
     */
	protected JPanel createNavigatorTypePanel() {
        _navTypePanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
        _navTypePanel.setAlignmentX(LEFT_ALIGNMENT);
		_navTypePanel.setBackground(getBackground());
        _navTypePanel.setOpaque(true);

        return _navTypePanel;
	}
    
    
	private JPanel createHeaderPanel() {
		JPanel header = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
		header.setAlignmentX(LEFT_ALIGNMENT);
		header.add(Box.createHorizontalStrut(5));
        header.add(new JLabel(ResourceUtil.instance().getImageIconResource("SearchResults.viewResultsBy")));
		return header;
	}
    

	
	/**
	 * Not cached: every call returns the current UIManager value of "Library.darkBackground".
	 */
	public Color getBackground() {
		return UIManager.getColor("Library.darkBackground");
	}
    
    
/**
 * This is the place to add the search navigation options and the search results
 * card scroll area.
 */
	protected void addComponentsToInnardsPanel(JPanel innardsPanel) {
        _innerPanel = innardsPanel;
        innardsPanel.setAlignmentX(LEFT_ALIGNMENT);
        innardsPanel.add(Box.createVerticalStrut(5));
        // This call assigns _searchResultsButtonPanel, which is used on the next line, so it must
        // come first.
        createSearchResultsButtonPanel();
		_searchResultsButtonPanel.setAlignmentY(TOP_ALIGNMENT);
		innardsPanel.add(_searchResultsButtonPanel);
        innardsPanel.add(Box.createVerticalStrut(2));
        
        // createResultsPanel() also assigns _searchResultsPanel, which doSetResultsForType() and
        // the show/hide methods use.
        JPanel resultsPanel = createResultsPanel();
        resultsPanel.setAlignmentY(TOP_ALIGNMENT);
        innardsPanel.add(resultsPanel);

        // Hidden until a search result or the warning makes it visible.
        innardsPanel.setVisible(false);
        innardsPanel.setBackground(getBackground());
    }
    
	
	/**
	 * Create the panel holding the "View results by" header and the radio buttons
	 * that switch between the content types of the search results.
	 */
	protected JPanel createSearchResultsButtonPanel() {
		
		_searchResultsButtonPanel = new JPanel();
		_searchResultsButtonPanel.setLayout(new BoxLayout(_searchResultsButtonPanel,BoxLayout.Y_AXIS));
		_searchResultsButtonPanel.setAlignmentY(TOP_ALIGNMENT);
		_searchResultsButtonPanel.setAlignmentX(LEFT_ALIGNMENT);
		_searchResultsButtonPanel.add(createHeaderPanel());
		_searchResultsButtonPanel.add(Box.createVerticalStrut(3));	
		_searchResultsButtonPanel.setBackground(getBackground());
		_searchResultsButtonPanel.add(createSearchNavigatorPanel());
		_searchResultsButtonPanel.add(Box.createVerticalStrut(3));
		
		
		return _searchResultsButtonPanel;
	}
    
	/**
	 * create the various radio buttons that let a user switch between the results
	 * of the different content types (encyclopedia, images, multimedia)
	 * @return JPanel with associated buttons
	 */
	protected JPanel createSearchNavigatorPanel() {
		
		JPanel panel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
		panel.setOpaque(false);
		panel.setAlignmentX(LEFT_ALIGNMENT);
		panel.setAlignmentY(TOP_ALIGNMENT);
		panel.add(Box.createVerticalStrut(3));
        panel.add(Box.createHorizontalStrut(40));
		ButtonGroup bg = new ButtonGroup();
        
		// Only Encyclopedia starts selected. The ButtonGroup keeps at most one of the three
		// selected after that.
		_encyclopediaBtn = createRadioButton("Encyclopedia", bg, new SetSearchListener(ContentType.ARTICLE), true);
        panel.add(_encyclopediaBtn);
        panel.add(Box.createVerticalStrut(2));

        _imageBtn = createRadioButton("Images", bg, new SetSearchListener(ContentType.IMAGE), false);
		panel.add(_imageBtn);
        panel.add(Box.createVerticalStrut(2));
        
		_multimediaBtn = createRadioButton("Multimedia", bg, new SetSearchListener(ContentType.MULTIMEDIA), false);
		panel.add(_multimediaBtn);
        panel.add(Box.createVerticalStrut(2));
		
		return panel;
	}
    

    
    
	/**
	 * Helper to create a single JRadioButton
	 * @param labelString Label to be applied to the radio button 
	 * @param group ButtonGroup to which the radio button will belong
	 * @param listener ActionListener to get notified if the button is selected
	 * @param selected if true, the button is shown in selected state
	 * @return JRadioButton that was just created
	 */
	protected JRadioButton createRadioButton(String labelString, ButtonGroup group, ActionListener listener, boolean selected) {
		JRadioButton radioButton = new JRadioButton(labelString);
		radioButton.setSelected(selected);
        // These are fixed values, not UIManager entries, so a library change does not recolour the
        // button labels.
        radioButton.setForeground(new Color(229,229,229));
        radioButton.setFont( new Font("Trebuchet MS", Font.BOLD, 12) );
		radioButton.setContentAreaFilled(false);
		group.add(radioButton);
		radioButton.addActionListener(listener);

		return radioButton;
	}
  
	
	/**
	 * An object of this class is attached to a radio button for search navigation and when it is
	 * selected, sets the "current navigation type" in the Search Model to be the search option
     * desired.
	 */
	private class SetSearchListener implements ActionListener {

		private ContentType _type;
	
		public SetSearchListener( ContentType type ) {
			_type = type;
		}
	
		public void actionPerformed(ActionEvent ev) {
			// Only the model's content type changes here; clicking the selected button again sets
			// the same type again.
			_searchModel.setContentType(_type);
		}
	}
    
	/**
	 * Create the panel that displays the actual results of the search (as Cards)
	 * @return Panel containing a scrolling view of all the results
	 */
	protected JPanel createResultsPanel() {
		_searchResultsPanel = new SearchScrollResultsPanel();
		return _searchResultsPanel;
	} 
    
    


    /**
     * Set the results that have come from a search and are supposed to be presented in this Navigator.
     * @param contentType ContentType in which we searched
     * @param hits HitListContent that represents the results of our search
     */
    private void setResultsForType(final ContentType contentType, final HitListContent hits) {
        final ContentType finalContentType = contentType;
        final HitListContent finalHits = hits;
        final Procedure setResults = new Procedure() {
            protected void execute() throws Exception {
                doSetResultsForType(finalContentType, finalHits);
            }
        };
        // run() is called directly here, on the thread that delivered the message, not handed to
        // another thread.
        WaitCursorProcedure wcProc = new WaitCursorProcedure(setResults);
        wcProc.run();

    }
    
/**
 * Set the results that have come from a search and are supposed to be presented in this Navigator.
 * @param contentType ContentType in which we searched
 * @param hits HitListContent that represents the results of our search
 */
    final void doSetResultsForType(ContentType contentType, HitListContent hits) {

        if (_log.isDebugEnabled()) {
            _log.debug("setting results for type " + contentType);
        }
        // Only the button for the incoming type is relabelled with its total, e.g. 37 image hits
        // give "Images (37)". The other labels keep their last count.
        if (contentType == ContentType.ARTICLE) {
   	        _encyclopediaBtn.setText("Encyclopedia (" + hits.getTotalResultCount() + ")");
        }
        else if (contentType == ContentType.IMAGE) {
            _imageBtn.setText("Images (" + hits.getTotalResultCount() + ")");
        }
        else if (contentType == ContentType.MULTIMEDIA) {
            _multimediaBtn.setText("Multimedia (" + hits.getTotalResultCount() + ")");
        }

        // Only the type currently chosen in the model is loaded into the scroll panel. A
        // ContentFactoryException is logged, and the visibility update below still runs.
        if (contentType == _searchModel.getContentType()){
            try {
                _log.debug("setting contents of search results scroll panel");
                _searchResultsPanel.setResults(hits);
            }
            catch (ContentFactoryException ex) {
                _log.error("error setting SearchResultsPanel's hit list", ex);
            }
        }
		// The empty-type bookkeeping and all visibility changes happen on the Swing thread.
		ThreadingUtil.getInstance().runInSwingThread(new ShowResultsRunnable(contentType, hits));
    }
    
	/**
	 * In the warning state only the warning and the inner panel stay visible.
	 */
	private void showWarning() {
		showWarning(true);
		_navTypePanel.setVisible(false);
        _searchResultsButtonPanel.setVisible(false);
        _searchResultsPanel.setVisible(false);
        _innerPanel.setVisible(true);
	}
    
	/**
	 * A null warning shows the results alone; any other text shows the results together with that
	 * warning.
	 */
	private void showResults( String warning ) {
        if (null == warning) {
            showWarning(false);
        }
        else {
            showResultsAndWarning(warning);
        }
        
		_navTypePanel.setVisible(true);
        _innerPanel.setVisible(true);
        _searchResultsButtonPanel.setVisible(true);
        _searchResultsPanel.setVisible(true);
    }
    

    
	private void hideAll() {
        showWarning(false);
        _navTypePanel.setVisible(false);
        _innerPanel.setVisible(false);
        _searchResultsButtonPanel.setVisible(false);
        _searchResultsPanel.setVisible(false);
	}
    
	
	
    
    
	private boolean allLibrariesHaveNoResults() {
        // True only when every type for the current library has reported zero hits in this search.
        // For Oscars, empty ARTICLE and IMAGE are enough.
        return _emptyResultsReceivedList.containsAll(isOscars() ? ALL_CONTENT_TYPES_FOR_OSCARS : ALL_CONTENT_TYPES);
	}
    
	
	private class ShowResultsRunnable implements Runnable {
		
		private ContentType _contentType;
		private HitListContent _hits;
		
		public ShowResultsRunnable( ContentType contentType, HitListContent hits ) {
			_contentType = contentType;
			_hits = hits;
		}
		
		public void run() {
			if( _hits.getTotalResultCount() == 0 ) {
				_emptyResultsReceivedList.add(_contentType);
			}
			else {
				// A type that later reports hits stops counting as empty.
				_emptyResultsReceivedList.remove(_contentType);
			}
			
 			// The all-empty warning takes precedence. Otherwise only results for the model's
 			// selected type change what is shown.
 			if( allLibrariesHaveNoResults() ) {
				showWarning();
			}
			else if (_contentType.equals(_searchModel.getContentType()) ){
                if (_hits.getTotalResultCount() > 0) {
                    QueryDescriptor qd = (QueryDescriptor)_hits.getContentIdentifier();
                    // A fuzzy query gets the first message. An implicit-OR query gets the second,
                    // but only when implicit OR is not the default. Otherwise no warning is shown.
                    showResults(qd.isFuzzyQuery() ? 
                                "No exact matches found.\nDisplaying results for similar items." :
                                (qd.isImplictOr() &&
                                !QueryDescriptor.getDefaultImplictOr()) ?
                                "No exact match found.\nDisplaying results for similar items." :
                                null);
                }
                else {
                    // The selected type is empty while some other type has hits: the panels are
                    // shown without a warning.
                    showResults(null);
                }
        	}
		}
	}
    
    private boolean isOscars() {
        // Compared by identity with Library.OSCARS.
        return LibraryModel.instance().getLibrary() == Library.OSCARS;
    }

}
