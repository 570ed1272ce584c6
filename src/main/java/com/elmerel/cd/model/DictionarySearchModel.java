/*
 * Runs dictionary and thesaurus searches on the shared BaseSearchModel flow, triggered by
 * SearchDictionaryRequest messages. It tracks whether the dictionary or the thesaurus is selected,
 * which show requests switch, and whether advanced mode with a chosen option is on. Each search
 * adds one procedure for ContentType.DICTIONARY. Its descriptor combines a query of the form
 * "(key=text)" with a store name chosen from the library's content source and the
 * dictionary-or-thesaurus choice.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.message.AboutToSearchDictionary;
import com.elmerel.cd.message.DictionaryShown;
import com.elmerel.cd.message.SearchDictionaryRequest;
import com.elmerel.cd.message.ShowDictionaryRequest;
import com.elmerel.cd.message.ShowThesaurusRequest;
import com.elmerel.cd.message.ThesaurusShown;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.MessagePredicate;
import com.elmerel.search2.core.QueryDescriptor;

public class DictionarySearchModel extends BaseSearchModel
{
    private static final int MAX_RESULTS = 75;
    private DictionaryOptionType _dictionaryOption;
    private boolean _dictionarySelected;
    private boolean _advancedDictionary;

    /**
     * Each instance registers its own listeners; the base constructor has already registered the
     * search request listener before these defaults are set.
     */
    public DictionarySearchModel() {
        _dictionaryOption = DictionaryOptionType.MAIN_ENTRY;
        _dictionarySelected = true;
        _advancedDictionary = false;
        registerListeners();
    }
    
    /**
     * Being private, this does not override the base class's private method of the same name; both
     * run, the base one first.
     */
    private void registerListeners() {
        Broadcaster.get().registerListener(ShowDictionaryRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(final Message message) {
                setDictionarySelected(true);
            }
        });
        
        Broadcaster.get().registerListener(ShowThesaurusRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(final Message message) {
                setDictionarySelected(false);
            }
        });        
    }

    /**
     * @return the current dictionary option selected
     */
    public DictionaryOptionType getDictionaryOption() {
        return _dictionaryOption;
    }

    /**
     * @param dictionaryOption the dictionary option to use for the search
     */
    public void setDictionaryOption(DictionaryOptionType dictionaryOption) {
        _dictionaryOption = dictionaryOption;
    }
    
    public boolean isDictionarySelected() {
        return _dictionarySelected;
    }
    
    public boolean isThesaurusSelected() {
        return !_dictionarySelected;
    }
    
    public boolean isDictionaryOptionsAvailable() {
        return _dictionarySelected;
    }
    
    public void setDictionarySelected(boolean dictionarySelected) {
        // Only a real switch sends DictionaryShown or ThesaurusShown.
        if (_dictionarySelected != dictionarySelected) {
            _dictionarySelected = dictionarySelected;
            if (_dictionarySelected) {
                Broadcaster.get().broadcastMessage(DictionaryShown.INSTANCE);
            } else {
                Broadcaster.get().broadcastMessage(ThesaurusShown.INSTANCE);
            }
        }
    }
    
    /**
     * EB and STANDARD sources get one pair of store names and every other source the other pair;
     * in each pair the first is for the dictionary and the second for the thesaurus.
     */
    public String getSearchLibrary() {
        //map the library's content source to the dictionary store name
        if(LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EB 
            || LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.STANDARD) {
         
            return isDictionarySelected() ? "mwcd" : "mwct";
        }

        return isDictionarySelected() ? "mwsd" : "mwst";
    }   
    
    public void toggleAdvancedDictionary() {
        _advancedDictionary = !_advancedDictionary;
    }
    
    public boolean isAdvancedDictionary() {
        return _advancedDictionary;
    }

    protected MessagePredicate getSearchRequestPredicate() {
        return SearchDictionaryRequest.INSTANCEOF;
    }

    protected Message getPreSearchMessage() {
        return new AboutToSearchDictionary(getQuery());
    }

    protected void addSearchProcedures(String query, SearchRunner runner) {
        runner.addSearchProcedure(ContentType.DICTIONARY, getQueryDescriptor(query));
    }
    
    String getSearchQuery(String query) {
        DictionaryOptionType type = getDictionaryOption();

        // The chosen option counts only when the dictionary is selected and advanced mode is on;
        // otherwise MAIN_ENTRY's key is used. Example: query "Apple" with the thesaurus gives
        // "(va=apple)", and with the advanced dictionary and ETYMOLOGY it gives "(et=apple)". The
        // text is lowercased and inserted as is.
        if(isThesaurusSelected() ||
           (isDictionarySelected() && !isAdvancedDictionary()))
        {
            type = DictionaryOptionType.MAIN_ENTRY;
        }
                
        return "("+type.getSearchKey()+"=" + query.toLowerCase() + ")";
    }
    
    private QueryDescriptor getQueryDescriptor(String query) {
        final String searchQuery = getSearchQuery(query);
        final String library = getSearchLibrary();

        // Every dictionary search passes 0 and MAX_RESULTS (75) as the last two QueryDescriptor
        // arguments.
        return new QueryDescriptor(searchQuery, library, 0, MAX_RESULTS);        
    }
}
