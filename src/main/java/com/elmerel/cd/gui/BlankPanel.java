/*
 * Navigator panel that shows nothing: it uses the blank navigator and blank results navigator, its
 * no-results card is always "blank", and it does not show results when the navigator changes.
 */
package com.elmerel.cd.gui;

public class BlankPanel extends NavigatorPanel {
    public BlankPanel() {
        // Made opaque before init builds the content.
        setOpaque(true);

        init();
    }
    
    protected BaseNavigator createNavigator() {
        return new BlankNavigator();
    }

    protected BaseResultsNavigator createResultsNavigator() {
        return new BlankResultsNavigator();    
    }

    protected String getNoResultsCard() {
        return "blank";
    }

    protected boolean showResultsOnNavigatorChange() {
        return false;
    }

}
