/*
 * Coordinates the encyclopedia search state. It passes each accepted query to the autocomplete and
 * spellcheck submodels, keeps track of which content type is currently shown, and translates the
 * search option enums to and from the advanced-search codes. When a search runs, executeSearch
 * builds a plain or an advanced QueryDescriptor for the ALL_OEC libraries and hands it straight to
 * the SearchModel. That model searches each content type and broadcasts the results. Switching the
 * content type re-broadcasts any results already held for the new type, so listeners can show them
 * without a new search.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.message.SearchEncyclopediaRequest;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.AdvancedQueryDescriptor;

import java.util.List;

import javax.swing.JComboBox;

public class EncyclopediaSearchModel  extends BaseSearchModel
{
    
    /**
     * Maps a content type and the current library to a search library key. For example, IMAGE
     * gives "image", and ARTICLE under CONCISE gives "concise". Any other type, or an article
     * whose content source is none of the three checked, gives null.
     */
    static String getLibraryForContentType(final ContentType contentType)
    {
        if (contentType == ContentType.ARTICLE)
        {
            // CONCISE and READY_REF are checked before the content source, so both of them map to
            // "concise" whatever their source is.
            if (LibraryModel.instance().getLibrary() == Library.CONCISE || LibraryModel.instance().getLibrary() == Library.READY_REF)
            {
                return "concise";
            }
            else
            {
                if (LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EB)
                {
                    return "eb";
                }
                else if (LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EBI)
                {
                    return "ebi";
                }
                else if (LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EBK)
                {
                    return "ebk";
                }
            }
        }
        else if (contentType == ContentType.IMAGE)
        {
            return "image";
        }
        else if (contentType == ContentType.MULTIMEDIA)
        {
            return "media";
        }

        return null;
    }

    private AutocompleteModel  _autocomplete = null;
    private SpellcheckModel    _spellcheck   = null;
    /**
     * Holds the results of the last search, keyed by content type. Constructing it also registers
     * its own broadcaster listener for ALL_OEC search requests.
     */
    private SearchModel        _search       = null;
    /**
     * Its active flag and its type and field codes decide which kind of descriptor executeSearch
     * builds.
     */
    private AdvancedSearchModel _advanced     = null;

    private ContentType _currentContentType;
    /**
     * the combo box used for search input
     */
    private JComboBox _searchCombobox;
    
    public EncyclopediaSearchModel ()
    {
        _autocomplete = new AutocompleteModel ();
        _spellcheck   = new SpellcheckModel   ();
        _search       = new SearchModel       ();
        _advanced     = new AdvancedSearchModel ();
        // Starts the model on articles. The SearchModel was just created and holds no results yet,
        // so no SearchResultsAvailable message goes out here.
        setContentType  (ContentType.ARTICLE);
    }
    
    public boolean setQuery        (String q)
    {
        // The submodels are updated only when the base class reports that it set the query, which
        // keeps all three on the same query.
        boolean wasSet = super.setQuery(q);

        if (wasSet) {
            _autocomplete.setQuery (q);
            // May broadcast a spelled-correctly or spelled-incorrectly message as a side effect.
            _spellcheck  .setQuery (q);
        }

        return wasSet;
    }

    public List getAutoCompleteList()
    {
        return _autocomplete.getAutoCompleteList();
    }

    public ContentType getContentType ()
    {
        return _currentContentType;
    }

    /**
     * Acts only on a real change. It looks up the hits cached by the last search for the new type
     * and broadcasts them if any exist. For example, after a search that found images, switching
     * to IMAGE re-sends those image hits.
     */
    public void setContentType (ContentType type) 
    {
        if (LangUtil.isDifferent (_currentContentType, type)) {
            _currentContentType = type;
            HitListContent content = _search.getResults (_currentContentType);
            if (content != null) {
                Broadcaster.get().broadcastMessage (new SearchResultsAvailable (_currentContentType, content));
            }
        }
    }

    /**
     * Any code outside 0 to 2 is reported as ALL.
     */
    public SearchOptionType      getSearchOption        ()
    {
        // 0 = any, 1 = all, 2 = exact
        switch (_advanced.getType())
        {
            case 0:
                return SearchOptionType.ANY;
            case 1: 
                return SearchOptionType.ALL;
            case 2:
                return SearchOptionType.EXACT;
            default:
                return SearchOptionType.ALL;
        }
    }
    
    /**
     * A null or unrecognised type is stored as code 1, the same as ALL.
     */
    public void      setSearchOption (SearchOptionType type)
    { 
        if (SearchOptionType.ALL.equals (type))
            _advanced.setType ((byte)1);
        else if (SearchOptionType.ANY.equals (type))
            _advanced.setType ((byte)0);
        else if (SearchOptionType.EXACT.equals (type))
            _advanced.setType ((byte)2);
        else // default
            _advanced.setType ((byte)1);
    }

    /**
     * Any code other than 0 or 1 is reported as TEXT.
     */
    public SearchResultOptionType getSearchResultOption ()
    { 
        // 0 = text, 1 = title
        switch (_advanced.getField())
        {
            case 0:
                return SearchResultOptionType.TEXT;
            case 1:
                return SearchResultOptionType.TITLE;
            default:
                return SearchResultOptionType.TEXT;
        }
    }

    /**
     * A null or unrecognised type is stored as code 0, the same as TEXT.
     */
    public void      setSearchResultOption (SearchResultOptionType type) 
    {
        if (SearchResultOptionType.TITLE.equals (type))
            _advanced.setField ((short)1);
        else if (SearchResultOptionType.TEXT.equals (type))
            _advanced.setField ((short)0);
        else
        {
            _advanced.setField ((short)0);
        }
    }

    /**
     * Flips the active flag that executeSearch reads the next time a search runs.
     */
    public void toggleAdvancedSearch ()
    {
        _advanced.setActive (!_advanced.isActive());
    }
    
    public boolean  isAdvancedSearch      ()
    {
        return _advanced.isActive();
    }
    
    public void     hideAdvancedSearch    ()
    { 
        _advanced.setActive (false);
    }
    
    public void     showAdvancedSearch    ()
    {
        _advanced.setActive (true);
    }

    protected MessagePredicate getSearchRequestPredicate ()
    {
        return SearchEncyclopediaRequest.INSTANCEOF;
    }

    /**
     * The message carries the query as it stands when the search is about to start.
     */
    protected Message getPreSearchMessage ()
    {
        return new AboutToSearchEncyclopedia (this.getQuery());
    }


    public void close()
    {
        
    }
    
    /**
     * do the appropriate kind of search
     */
    protected void executeSearch()
    {
        String searchString = getQuery();
        QueryDescriptor qd = null;
        // An advanced descriptor also carries the type and field codes. SearchModel skips its
        // fuzzy retry for any AdvancedQueryDescriptor, so advanced searches never fall back to
        // fuzzy matching.
        if(_advanced.isActive())
        {
            qd = new AdvancedQueryDescriptor(searchString, SearchModel.ALL_OEC_LIBRARIES, 
                                                    _advanced.getType(), _advanced.getField());
        }
        else
        {
            qd = new QueryDescriptor(searchString, SearchModel.ALL_OEC_LIBRARIES);
        }

        // Calls the SearchModel directly rather than broadcasting a request. It clears the old
        // results, runs the per-type searches through ThreadingUtil behind a wait cursor, and then
        // broadcasts one SearchResultsAvailable for each type found.
        this._search.doNotCallThisMethodIfYourNameIsntEncyclopediaSearchModel(qd);
    }
    
    protected void addSearchProcedures(String searchString, SearchRunner runner)
    {
    	throw new IllegalStateException("This method should not be called anymore.");
    }

    public JComboBox getSearchComboBox()
    {
        return (this._searchCombobox);
    }
    
    public void setSearchComboBox(JComboBox cmb)
    {
        this._searchCombobox = cmb;
    }
    
}
