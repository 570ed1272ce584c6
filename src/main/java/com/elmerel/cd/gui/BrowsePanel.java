/*
 * Navigator panel for browsing that builds a BrowseNavigator and a BrowseResultsNavigator over one
 * shared BrowseModel, showing the "blank" card when there are no results.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.model.BrowseModel;

public class BrowsePanel extends NavigatorPanel {
    private BrowseModel _model;

    public BrowsePanel() {
        setOpaque(true);
        init();
    }

    protected BaseNavigator createNavigator() {
        return new BrowseNavigator( getBrowseModel());
    }

    protected BaseResultsNavigator createResultsNavigator() {
        return new BrowseResultsNavigator( getBrowseModel() );
    }

    protected String getNoResultsCard() {
        return "blank";
    }

    protected boolean showResultsOnNavigatorChange() {
        return true;
    }


    /**
     * Lazy creation gives both navigators the same model instance whichever is created first.
     */
    private BrowseModel getBrowseModel() {
        if( _model == null) _model = new BrowseModel();
        return _model;
    }
}
