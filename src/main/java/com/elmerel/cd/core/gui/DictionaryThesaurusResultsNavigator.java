/*
 * Shows dictionary search results in a hit-list panel. At construction it registers a broadcaster
 * listener for SearchResultsAvailable messages. When such a message arrives while this navigator
 * is selected, its hit list goes to a ResultsPanelUpdateProcedure, which is wrapped in a
 * WaitCursorProcedure and run through ThreadingUtil. That procedure either shows a warning and
 * hides the panel, or clears the warning and queues a Swing task that loads the canvas and shows
 * it. The panel is kept in a package-level field so the nested procedure can reach it directly.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.gui.BaseSearchResultsNavigator;
import com.elmerel.cd.gui.ControlPanelUtils;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class DictionaryThesaurusResultsNavigator extends BaseSearchResultsNavigator {

    public DictionaryThesaurusResultsNavigator(){
        super();
        init();
    }

    protected void init(){
        super.init();
        // Registration comes after super.init(), so results only start arriving once the base
        // components are built.
        registerListeners();
    }

    private void registerListeners(){
        Broadcaster.get().registerListener(SearchResultsAvailable.INSTANCEOF,
                            new MessageListener(){
                                public void handleMessage (Message msg){
                                    // Results that arrive while another navigator is selected are
                                    // dropped, not queued, so this panel keeps showing its older
                                    // hits.
                                    if (isSelected()){
                                        SearchResultsAvailable result = (SearchResultsAvailable) msg;
                                        setResults (result.getSearchResults());
                                    }
                                }
                            });
    }

    public NavigatorType getType(){
        return NavigatorType.DICTIONARY;
    }

    protected JPanel createNavigatorTypePanel(){
        // The type panel holds only horizontal glue, so this navigator offers no type-selection
        // controls.
        JPanel xPanel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
        xPanel.add(Box.createHorizontalGlue());
        return xPanel;
    }

    protected void addComponentsToInnardsPanel(JPanel innardsPanel){
        // The panel comes from the static instance() call. The 0.0f alignment keeps it flush left
        // inside the innards panel.
        _searchResultsPanel = DictionaryThesaurusHitListPanel.instance();
        _searchResultsPanel.setAlignmentX(0.0f);
        innardsPanel.add(_searchResultsPanel);
    }

    private void setResults(HitListContent result){
        // The procedure is handed over with its result captured, so a later message cannot change
        // what this update shows.
        ThreadingUtil.getInstance().runInSwingThread( new WaitCursorProcedure(
                new ResultsPanelUpdateProcedure(this, result)));
    }

    static class ResultsPanelUpdateProcedure extends Procedure {

        public ResultsPanelUpdateProcedure (
                DictionaryThesaurusResultsNavigator navigator, HitListContent result){
            this.navigator = navigator;
            _result = result;
        }

        protected void execute() throws Exception {
           // A count of zero or less, for example 0, shows the warning and hides the panel. A
           // count such as 5 clears the warning and goes on to load the canvas.
           if (_result.getTotalResultCount() <= 0) {
                navigator.showWarning(true);
                navigator._searchResultsPanel.setVisible(false);
            }
            else {
                navigator.showWarning(false);
                // invokeLater puts the load and the show on a later turn of the event queue, after
                // this procedure has returned.
                javax.swing.SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            // The canvas always loads the fixed "dictionary:" URL. Here _result is
                            // used only for its count.
                            navigator._searchResultsPanel.getHitListCanvas().loadURL("dictionary:");
                            navigator._searchResultsPanel.setVisible(true);
                        }
                    });
            }
        }

        final DictionaryThesaurusResultsNavigator navigator;
        private HitListContent _result;
    }


    /**
     * Package-private so ResultsPanelUpdateProcedure can read and toggle it.
     */
    DictionaryThesaurusHitListPanel _searchResultsPanel;
    static Class ownClass;
    /**
     * The logger's class is resolved once through loadClass, which rethrows a
     * ClassNotFoundException as a NoClassDefFoundError.
     */
    private static final Category LOG = Category.getInstance (ownClass == null ? ( ownClass =loadClass("com.elmerel.cd.core.gui.DictionaryThesaurusResultsNavigator")):ownClass);
    static Class loadClass (String className) {
                try {
                        return Class.forName (className);
                } catch(ClassNotFoundException e) {
                        throw new NoClassDefFoundError (e.getMessage());
                }
        }

}
