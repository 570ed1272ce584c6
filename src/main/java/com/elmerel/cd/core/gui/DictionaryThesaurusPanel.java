/*
 * Supplies the dictionary version of a search panel by filling in the base panel's factory
 * methods. They give a navigator bound to a lazily created DictionarySearchModel, a
 * DictionaryThesaurusResultsNavigator, and the predicate that selects AboutToSearchDictionary
 * messages.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.BaseNavigator;
import com.elmerel.cd.gui.BaseResultsNavigator;
import com.elmerel.cd.gui.BaseSearchPanel;
import com.elmerel.cd.message.AboutToSearchDictionary;
import com.elmerel.cd.model.DictionarySearchModel;
import com.elmerel.message.MessagePredicate;

public class DictionaryThesaurusPanel extends BaseSearchPanel {

    public DictionaryThesaurusPanel(){
        super();
        this.setOpaque(true);
        init();
    }

    protected BaseNavigator createNavigator(){
        return new DictionaryThesaurusNavigator(getSearchModel());
    }

    protected BaseResultsNavigator createResultsNavigator(){
        return new DictionaryThesaurusResultsNavigator();
    }

    protected MessagePredicate getAboutToSearchMessagePredicate(){
        return AboutToSearchDictionary.INSTANCEOF;
    }

    /**
     * Builds the model on the first request and returns the same one after that. The field has no
     * initializer, so a model created by a call made during super() is not wiped out when the
     * constructor body runs.
     */
    private DictionarySearchModel getSearchModel(){
        if(_searchModel == null){//Lazy initialize
            _searchModel = new DictionarySearchModel();
        }
        return _searchModel;
    }

    private DictionarySearchModel _searchModel;
}
