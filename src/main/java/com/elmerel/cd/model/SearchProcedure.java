/*
 * Runs one search against one index. It looks up the current library's content bundle, picks the
 * hit-list factory registered under the descriptor's library name, asks that factory for a hit
 * list and stores a non-null result in the shared map under its content type. Any exception is
 * logged with the descriptor and thrown again.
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

public class SearchProcedure extends Procedure {
	
    private static final Category _LOG = Category.getInstance( SearchProcedure.class );
	
    private ContentType _contentType;
    private QueryDescriptor _contentId;
    /**
     * Shared result map; a later put under the same content type replaces the earlier list.
     */
    private Map _results;
    
    public SearchProcedure(ContentType contentType, QueryDescriptor contentId, Map results) {
	_contentType = contentType;
	_contentId = contentId;
	_results = results;
    }
    
    protected void execute() throws Exception {
	if ( _LOG.isDebugEnabled() ) _LOG.debug( "doing search with content identifier " + _contentId );
	try {
	    Library library = LibraryModel.instance().getLibrary();
	    ContentBundle bundle = ContentManager.getInstance().getContentBundle(library.getId());
	    ContentFactory factory = (ContentFactory)
		bundle.getSearchHitListFactories().get(_contentId.getLibrary());
	    // A missing factory is raised as a NullPointerException naming the library, which the
	    // catch below logs and rethrows.
	    if ( factory == null ) {
		throw new NullPointerException( "no search factory for library: " + _contentId.getLibrary() );
	    }
	    HitListContent hits =
		(HitListContent) factory.getContentElement(_contentId);
	    // the factory may return no hit list at all
	    if (hits == null) {
		// A null result leaves no map entry, so getResults returns null and the emptiness check
		// treats the type as empty.
		if ( _LOG.isDebugEnabled() )
		    _LOG.debug( "No hits for content type " + _contentType );
	    } else {
		if ( _LOG.isDebugEnabled() ) {
		    _LOG.debug( "Adding to map : " + _contentType +
			" hits count: " + hits.getTotalResultCount() );
		}
		_results.put( _contentType, hits );
	    }

	} catch (Exception x) {
	    _LOG.error("error searching for " + _contentId, x);
	    // Thrown again after logging, so the caller of execute still receives the failure.
	    throw x;
	}
    }	
}
