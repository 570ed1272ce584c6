/*
 * Dictionary and thesaurus search built on BaseSearchModel. It tracks whether the dictionary or
 * the thesaurus is selected, which ShowDictionaryRequest and ShowThesaurusRequest messages switch.
 * It also tracks the chosen option and an advanced flag. Together these decide the query text and
 * the library code placed in a QueryDescriptor, which asks for up to 75 hits starting at hit 0.
 * SearchDictionaryRequest messages trigger the search, and AboutToSearchDictionary is broadcast
 * with the query before the search starts.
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

public class DictionarySearchModel extends BaseSearchModel {
    // result max
    private static final int MAX_RESULTS = 75;

    /**
     * Returns true if the given dictionary option is available in the current
     * library.
     */
    public static boolean isDictionaryOptionAvailable(
            DictionaryOptionType dictionaryOption) {
        // Reads the current library on every call. ETYMOLOGY, FUNCTION or NULL is available only
        // when the content source is not EBK. For example, ETYMOLOGY with an EBK library gives
        // false.
        return (dictionaryOption == DictionaryOptionType.MAIN_ENTRY
                || dictionaryOption == DictionaryOptionType.DEFINITION
                || dictionaryOption == DictionaryOptionType.RHYME
                || dictionaryOption == DictionaryOptionType.WILDCARD
                || LibraryModel.instance().getLibrary().getContentSource() != ContentSourceType.EBK);
    }

    public DictionarySearchModel() {
        // Adds the show listeners. The base constructor has already registered the search-request
        // listener.
        registerListeners();
    }

    private void registerListeners() {
        Broadcaster.get().registerListener(ShowDictionaryRequest.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        setDictionarySelected(true);
                    }
                });

        Broadcaster.get().registerListener(ShowThesaurusRequest.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        setDictionarySelected(false);
                    }
                });
    }

    public DictionaryOptionType getDictionaryOption() {
        return _dictionaryOption;
    }

    public void setDictionaryOption(DictionaryOptionType dictionaryOption) {
        // No availability check and no broadcast. Callers can use isDictionaryOptionAvailable
        // first.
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
        // Broadcasts only on an actual change. Because the default is true, a first
        // ShowDictionaryRequest sends no DictionaryShown.
        if (_dictionarySelected != dictionarySelected) {
            _dictionarySelected = dictionarySelected;
            if (_dictionarySelected) {
                Broadcaster.get().broadcastMessage(DictionaryShown.INSTANCE);
            } else {
                Broadcaster.get().broadcastMessage(ThesaurusShown.INSTANCE);
            }
        }
    }

    public String getSearchLibrary() {
        // The library code depends on the EB content source and on whether the dictionary or the
        // thesaurus is selected, giving four possible codes.
        if (LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EB)
            return (isDictionarySelected()) ? "mwcd" : "mwct";

        return (isDictionarySelected() ? "mwsd" : "mwst");
    }

    public void toggleAdvancedDictionary() {
        // Flips the flag with no broadcast. It affects only searches run after the flip.
        _advancedDictionary = !_advancedDictionary;
    }

    public boolean isAdvancedDictionary() {
        return _advancedDictionary;
    }
    /////////////////////////// BaseSearchModel abstract methods ///////////////////////////
    protected MessagePredicate getSearchRequestPredicate() {
        return SearchDictionaryRequest.INSTANCEOF;
    }
    protected Message getPreSearchMessage() {
        // A new message is built for each search, carrying the query at that moment.
        return new AboutToSearchDictionary(getQuery());
    }
    protected void addSearchProcedures(
        String query, SearchRunner searchRunner) {
        searchRunner.addSearchProcedure(ContentType.DICTIONARY, getQueryDescriptor(query));
    }

    // the thesaurus and the basic dictionary always search by main entry
    String getSearchQuery(String query) {
        DictionaryOptionType searchKey = getDictionaryOption();
        // Trace: with the thesaurus selected and option DEFINITION, the key becomes MAIN_ENTRY.
        // With the dictionary selected, advanced on, option RHYME and query cat, the result is
        // "(rh=cat)".
        if (isThesaurusSelected() || (isDictionarySelected() && !isAdvancedDictionary())) {
            searchKey = DictionaryOptionType.MAIN_ENTRY;
        }
        return ("(" + searchKey.getSearchKey() + "=" + query + ")");
    }

    private QueryDescriptor getQueryDescriptor(String query) {
        String searchQuery = getSearchQuery(query);
        String library = getSearchLibrary();
        // The descriptor asks for results starting at hit 0, capped at MAX_RESULTS.
        return new QueryDescriptor(searchQuery, library, DEFAULT_SEARCH_FIRST_HIT, MAX_RESULTS);
    }

    /////////////////////////// fields ///////////////////////////
    private static final int DEFAULT_SEARCH_FIRST_HIT = 0;
    private DictionaryOptionType _dictionaryOption = DictionaryOptionType.MAIN_ENTRY;
    private boolean _dictionarySelected = true;
    private boolean _advancedDictionary = false;
}
