package com.elmerel.cd.gui;

import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.message.MessagePredicate;

/**
 * SearchPanel is a control panel that houses a search navigator and a search results navigator.
 *
 */
public class SearchPanel extends BaseSearchPanel {

	private EncyclopediaSearchModel _searchModel;

	/**
	 * Construct a SearchPanel for the given search model.
	 */
	public SearchPanel(EncyclopediaSearchModel searchModel ) {
		// Assigned before init() so that anything init() builds can already read the model through
		// getSearchModel().
		_searchModel = searchModel;
		init();
	}
    
	public void init(){
		super.init();
	}

	protected BaseNavigator createNavigator() {
		return new SearchNavigator(getSearchModel());
	}

    // Creates the concrete type of search results navigator.
	protected BaseResultsNavigator createResultsNavigator() {
		return new SearchResultsNavigator(getSearchModel());
	}
	
	
	/**
	 * Names the broadcast message type that marks an upcoming encyclopedia search for this panel.
	 */
	protected MessagePredicate getAboutToSearchMessagePredicate() {
		return AboutToSearchEncyclopedia.INSTANCEOF;
	}


	/**
	 * @return com.elmerel.cd.model.EncyclopediaSearchModel
	 */
	private EncyclopediaSearchModel getSearchModel() {
		return _searchModel;
	}
}
