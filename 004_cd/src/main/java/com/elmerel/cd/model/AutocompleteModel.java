/*
 * Runs autocomplete queries against an index taken from the current library's content bundle. The
 * constructor builds the index once and registers a LibraryChanged listener that rebuilds it for
 * the new library. setQuery runs the index on the text, then broadcasts AutoCompleteChanged so
 * views can read getAutoCompleteList. On failure it logs, resets the index and tries once more. If
 * the index cannot be built, _index is null, queries only log an error and the list is empty.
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

public class AutocompleteModel
{
    /**
     * constructor
     */
    public AutocompleteModel()
    {
        init();
        registerListener();
    }

    public List getAutoCompleteList()
    {
        // _index is null when creation failed; an empty list is returned then.
        EncyclopediaAutoCompleteIndex index = _index;
        // The field is read once into a local, so the null check and getResults act on the same
        // index even if the listener replaces _index in between.
        if (index == null)
        {
            return new ArrayList();
        }
        return index.getResults();
    }

    /**
     * creates the autocomplete index once.
     */
    private void init()
    {
        // The flag is set before creation, so a failed build is not retried here. Only a library
        // change builds the index again.
        if (!_autoCompleteInitialized)
        {
            _autoCompleteInitialized = true;
            _index = createAutoCompleteIndex();
        }
    }

    /**
     * sets the query.
     */
    public void setQuery(final String query)
    {
        autoCompleteQuery(query);
    }
    private void registerListener()
    {
        Broadcaster.get().registerListener(
            LibraryChanged.INSTANCEOF,
            new MessageListener()
            {
                public void handleMessage(Message msg)
                {
                    // The new index may be null if building fails, which disables autocomplete
                    // until the next library change.
                    _index = createAutoCompleteIndex();
                }
            });
    }

    /**
     * creates the autocomplete index.
     */
    private EncyclopediaAutoCompleteIndex createAutoCompleteIndex()
    {
        Library library = LibraryModel.instance().getLibrary();
        EncyclopediaAutoCompleteIndexIdentifier id = new EncyclopediaAutoCompleteIndexIdentifier();
        EncyclopediaAutoCompleteIndexElement element = null;
        EncyclopediaAutoCompleteIndex index = null;
        try
        {
            // Only ContentFactoryException is caught. Any other exception propagates to the
            // constructor or the listener.
            ContentBundle bundle = ContentManager.getInstance().getContentBundle(library.getId());

            // The cast assumes the bundle returns this element type for the identifier.
            element =
                (EncyclopediaAutoCompleteIndexElement)bundle.getChainedContentFactory().getContentElement(id);
            index = element.getEncyclopediaAutoCompleteIndex();
        }
        catch (ContentFactoryException e)
        {
            // After logging, index is still null and null is returned.
            _log.error("could not instantiate an encyclopaedia autocomplete index", e);
        }
        return index;
    }

    /**
     * @param query  query to autocomplete for
     */
    private void autoCompleteQuery(final String query)
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("populating autocomplete list");
        }
        if (_index == null)
        {
            _log.error("tried to do autocomplete when index is null");
        }
        else
        {
            doAutoComplete(query);
        }
    }

    // small bit of retry
    private void doAutoComplete(String query)
    {
        this.doAutoComplete(query, 0);
    }
    /**
     * Trace: attempt 0 fails, so reset runs and 0 < 1 retries with attempt 1. If that also fails,
     * reset runs and 1 < 1 stops. That makes at most two tries, and there is no
     * AutoCompleteChanged broadcast after the final failure.
     */
    private void doAutoComplete(String query, int attempt)
    {
        try
        {
            _index.autoComplete(query);
            if (_log.isDebugEnabled())
            {
                _log.debug("finished autocomplete, results size=" + _index.getResults().size());
            }
            Broadcaster.get().broadcastMessage(AutoCompleteChanged.INSTANCE);
        }
        catch (Exception ex1)
        {
            // Any Exception lands here, including one thrown by broadcastMessage, which then
            // re-runs the whole autocomplete.
            _log.error(
                "error performing autocomplete on query " + query + ", attempt " + attempt, ex1);
            // Reset runs after every failure, including the last one, so the index is not left in
            // a half-run state.
            _index.reset();
            if (attempt < RETRIES)
            {
                doAutoComplete(query, attempt + 1);
            }
        }
    }

    private static final Category _log = Category.getInstance(AutocompleteModel.class);

    /**
     * Number of extra attempts after the first, so 1 means two tries in total.
     */
    private static final int RETRIES = 1;
    private EncyclopediaAutoCompleteIndex _index;
    private boolean _autoCompleteInitialized = false;
}
