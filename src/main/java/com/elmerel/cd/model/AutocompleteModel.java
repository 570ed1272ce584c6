/*
 * Keeps one autocomplete index for the current library, runs queries against it, and broadcasts
 * AutoCompleteChanged when results are ready. The single instance builds the index when it is
 * created and rebuilds it on every LibraryChanged message, so _index follows the library that
 * LibraryModel reported at the last build. EncyclopediaSearchModel passes each changed query to
 * setQuery, and readers pull results with getAutoCompleteList. A failed build leaves _index null;
 * after that, queries are logged and skipped until a later library change builds an index.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.autocomplete.EncyclopediaAutoCompleteIndex;
import com.elmerel.cd.autocomplete.contentfactory.EncyclopediaAutoCompleteIndexElement;
import com.elmerel.cd.autocomplete.contentfactory.EncyclopediaAutoCompleteIndexIdentifier;
import com.elmerel.cd.message.AutoCompleteChanged;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public final class AutocompleteModel
{
    private static AutocompleteModel _instance = null;

    private AutocompleteModel() {
        init();
        registerListener();
    }

    public static final AutocompleteModel instance() {
        if(_instance == null) {
            _instance = new AutocompleteModel();
        }

        return _instance;
    }

    /**
     * Gives an empty list if the index could not be created, because _index is then null.
     */
    public List getAutoCompleteList()
    {   
        // Copying the field to a local makes the null check and the getResults call use the same
        // reference.
        final EncyclopediaAutoCompleteIndex index = _index;
        return index == null ? new ArrayList() : index.getResults();
    }

    private void init() {
        // The flag lets init build the index only once; later rebuilds come only from the
        // LibraryChanged listener.
        if(!_autoCompleteInitialized) {
            _autoCompleteInitialized = true;
            _index = createAutoCompleteIndex();     
        }       
    }

    /**
     * Runs autocomplete for the given query.
     */
    protected void setQuery(String query) {
        autoCompleteQuery(query);               
    }
    
    private void registerListener() {
        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                // Replaces the index outright, so a null from a failed build also replaces a
                // working index.
                _index = createAutoCompleteIndex();
            }
        });        
    }
    
    private EncyclopediaAutoCompleteIndex createAutoCompleteIndex() {
        final Library library = LibraryModel.instance().getLibrary();

        EncyclopediaAutoCompleteIndexIdentifier id = new EncyclopediaAutoCompleteIndexIdentifier();

        EncyclopediaAutoCompleteIndexElement element = null;
        EncyclopediaAutoCompleteIndex index = null;
        try {
            // The library id selects the content bundle, and the bundle's chained content factory
            // supplies the index element for the identifier. A ContentFactoryException is logged
            // and null is returned.
            ContentBundle bundle = ContentManager.getInstance().getContentBundle(library.getId());
            element = (EncyclopediaAutoCompleteIndexElement) 
                bundle.getChainedContentFactory().getContentElement(id);

            index = element.getEncyclopediaAutoCompleteIndex();
        }
        catch(ContentFactoryException ex) {
            _log.error("could not instantiate an encyclopaedia autocomplete index", 
                ex);
        }    
        
        return index;
    }
    
    private void autoCompleteQuery(String query) {
        if(_log.isDebugEnabled()) {
            _log.debug("populating autocomplete list");
        }

        // With no index there is nothing to query, so no AutoCompleteChanged message is sent.
        if(_index == null) {
            _log.error("tried to do autocomplete when index is null");
            return;
        }

        //prevent autocomplete from taking down app
        //if the autocomplete engine dies   
        doAutoComplete(query);
    }
    
    private void doAutoComplete(final String query) {
        doAutoComplete(query, 0); 
    }
    
    /**
     * Results are announced only after autoComplete returns normally. On any exception the index
     * is reset and the same query is retried while attempt is below RETRIES. With RETRIES at 1,
     * attempt 0 fails, resets and retries as attempt 1; if that attempt also fails, it resets and
     * stops. So at most two tries run, and no exception leaves this method.
     */
    private void doAutoComplete(final String query, final int attempt)      
    {
        try {
            _index.autoComplete(query);
            if(_log.isDebugEnabled()) {
                _log.debug("finished autocomplete, results size=" 
                    + _index.getResults().size());
            }

            Broadcaster.get().broadcastMessage(AutoCompleteChanged.INSTANCE);
        }
        catch(Exception ex) {
            _log.error("error performing autocomplete on query " + query 
                + ", attempt " + attempt, ex); 
            
            //problem with the autocomplete, clear the autocomplete index
            _index.reset();
            
            if(attempt < RETRIES) {
                doAutoComplete(query, attempt + 1);
            }
        }                    
    }

    private static final Category _log = Category.getInstance(AutocompleteModel.class);    
    private static final int RETRIES = 1; //num of times to retry if exception occurs
    
    private EncyclopediaAutoCompleteIndex _index;
    private boolean _autoCompleteInitialized = false;
}
