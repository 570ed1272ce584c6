/*
 * Puts the browse navigator and its results navigator into a NavigatorPanel, both built around one
 * lazily created BrowseModel so they share browse state. With no results the "blank" card is
 * shown, and results are shown whenever the navigator changes.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.BaseNavigator;
import com.elmerel.cd.gui.BaseResultsNavigator;
import com.elmerel.cd.gui.NavigatorPanel;
import com.elmerel.cd.model.BrowseModel;

public class BrowsePanel2 extends NavigatorPanel 
{

	public BrowsePanel2()
	{
		super();
		setOpaque(true);
		init();
	}

	protected BaseNavigator createNavigator()
	{
		return new BrowseNavigator( getBrowseModel() );
	}
	
	protected BaseResultsNavigator createResultsNavigator()
	{
		return new BrowseResultsNavigator( getBrowseModel() );
	}
	
	protected String getNoResultsCard()
	{
		return "blank";
	}
	
	protected boolean showResultsOnNavigatorChange()
	{
		return true;
	}

	private BrowseModel getBrowseModel()
	{
		if ( _model == null )
		{
			_model = new BrowseModel();
		}
		return _model;
	}
	
	private BrowseModel	_model;
}
