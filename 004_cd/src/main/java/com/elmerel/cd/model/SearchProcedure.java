/*
 * Performs one step of a search sequence for a single content type. It finds the current library's
 * content bundle, picks the hit-list factory registered under the descriptor's library key, runs
 * the descriptor through it, and stores the hits in a shared results map under its content type.
 * SearchModel creates one of these per content type, and all of them write into the same map that
 * its follow-up procedures read.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.util.Procedure;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.search2.core.QueryDescriptor;

import java.util.Map;

import org.apache.log4j.Category;

public class SearchProcedure extends Procedure
{
    private static final Category LOG = Category.getInstance(SearchProcedure.class);
    private ContentType _contentType;
    
    /**
     * Despite the name, this is the query itself. Its getLibrary() key, such as "eb" or "image",
     * selects the factory.
     */
    private QueryDescriptor    _contentId;

    private Map                _results;
    public SearchProcedure(ContentType contentType, QueryDescriptor contentId, Map results)
    {
        _contentType = contentType;
        _contentId   = contentId;
        _results     = results;
    }
        protected void execute() throws Exception
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("doing search with content identifier " + _contentId);
            }
            
            try
            {
                Library             library  = LibraryModel.instance().getLibrary();
                ContentFactory      factory  = null;
                ContentBundle bundle  = ContentManager.getInstance().getContentBundle(library.getId());
                Map                 factories = bundle.getSearchHitListFactories();
                factory = (ContentFactory) factories.get(_contentId.getLibrary());
                if (factory == null)
                {
                    // A missing factory is raised with the offending key. The catch below logs it
                    // and rethrows it.
                    throw new java.lang.NullPointerException("no search factory for library: "+_contentId.getLibrary());
                }
                HitListContent hits = (HitListContent)factory.getContentElement( _contentId );
                // Null hits add nothing to the map, so this type stays absent. No results message
                // is broadcast for it, and the no-results check treats it as empty.
                if (hits == null)
                {
                    if (LOG.isDebugEnabled()) LOG.debug("No hits for content type " + _contentType);
                }
                else
                {
                    if (LOG.isDebugEnabled()) LOG.debug("Adding to map : " + _contentType + " hits count: "+hits.getTotalResultCount());
                    _results.put(_contentType, hits);
                }
            }
            catch ( Exception ex )
            {
                LOG.error("exception while searching for " + _contentId, ex);
                // Rethrown after logging, so the failure still reaches whatever called execute.
                throw ex;
            }
        }
    }
