/*
 * Provides the single encyclopedia search model, which reuses the BaseSearchModel flow but
 * replaces its last step. Instead of running procedures itself, it broadcasts a SearchRequest for
 * the "ALL_OEC" store. Each real query change is also passed to autocomplete and spellcheck, and
 * advanced-search visibility is delegated to AdvancedSearchModel. Results for display are read
 * from the owned SearchModel, and switching content type re-announces any hits it already holds.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.message.SearchEncyclopediaRequest;
import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.SearchRequest;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;

import java.util.List;

import javax.swing.JComboBox;

public class EncyclopediaSearchModel extends BaseSearchModel
{
    private SpellcheckModel _spellcheck = null;
    private SearchModel _search = null;
    private JComboBox _searchCombobox;
    private ContentType _currentContentType = ContentType.ARTICLE;
    private static EncyclopediaSearchModel _instance = null;    

    public static EncyclopediaSearchModel instance() {
        if(_instance == null) {
            _instance = new EncyclopediaSearchModel();
        }
        
        return _instance;
    }
        
    private EncyclopediaSearchModel() {
        _spellcheck = new SpellcheckModel();
        _search = new SearchModel();
    }

    /**
     * Autocomplete and spellcheck run only when the base reports a change, so setting the same
     * query again triggers neither. Queries set by the base class's SearchEncyclopediaRequest
     * listener also pass through here.
     */
    public boolean setQuery(String query) {
        final boolean val = super.setQuery(query);
        
        if(val) {
            AutocompleteModel.instance().setQuery(query);
            _spellcheck.setQuery(query);
        }
        
        return val;
    }

    public List getAutoCompleteList() {
        return AutocompleteModel.instance().getAutoCompleteList();
    }

    public ContentType getContentType() {
        return _currentContentType;
    }

    /**
     * Only a real change of type does anything. The results already held for the new type are
     * broadcast again, so listeners can show them without a new search.
     */
    public void setContentType(ContentType type) {
        if (LangUtil.isDifferent(_currentContentType, type)) {
            _currentContentType = type;
            HitListContent content = _search.getResults(_currentContentType);
            if (content != null) {
                Broadcaster.get().broadcastMessage(new SearchResultsAvailable(_currentContentType, content));
            }
        }
    }

    public boolean isAdvancedSearch() {
        return AdvancedSearchModel.instance().isAdvancedSearch();
    }

    public void hideAdvancedSearch() {
        AdvancedSearchModel.instance().hideAdvancedSearch();
    }

    public void showAdvancedSearch() {
        AdvancedSearchModel.instance().showAdvancedSearch();
    }

    public JComboBox getSearchComboBox() {
        return _searchCombobox;
    }

    public void setSearchComboBox(JComboBox comboBox) {
        _searchCombobox = comboBox;
    }

    protected MessagePredicate getSearchRequestPredicate() {
        return SearchEncyclopediaRequest.INSTANCEOF;
    }

    protected Message getPreSearchMessage() {
        return new AboutToSearchEncyclopedia(getQuery());
    }    
    
    public void close() {
    }
   
    protected void executeSearch() {
        // This override skips SearchRunner, so searches from this class put nothing in the base
        // class's hit map.
        final String query = getQuery();

        final QueryDescriptor qd; 
        // In advanced mode, the raw type and field codes from AdvancedSearchModel go into an
        // AdvancedQueryDescriptor; otherwise a plain descriptor carries only the query and the
        // store name.
        if(AdvancedSearchModel.instance().isActive()) {
            qd = new AdvancedQueryDescriptor(query, "ALL_OEC", 
                AdvancedSearchModel.instance().getType(), 
                AdvancedSearchModel.instance().getField());
        }
        else {
            qd = new QueryDescriptor(query, "ALL_OEC");
        }
            
        Broadcaster.get().broadcastMessage(new SearchRequest(qd));
    }
        
    /**
     * The overriding executeSearch never calls this, so only a direct call reaches the throw.
     */
    protected void addSearchProcedures(String query, SearchRunner runner) {
        throw new IllegalStateException("This method should not be called anymore.");
    }    
}
