package com.elmerel.cd.content.tuples;

import com.elmerel.cd.content.search.identifiers.SearchTuple;
import com.elmerel.contentfactory.ContentIdentifier;

import org.apache.log4j.Category;

public class TupleFactory {

  private TupleFactory() {
    // all methods are static.
  }

  /**
   * Tupling function for search results. It wraps the identifier of a search result
   * and the query in a lazily built tuple:   &lt;summary,gist,page&gt;
   * If the identifier is null, this method returns null.
   */

  public static ContentIdentifierTuple makeTuple( ContentIdentifier id, String query ) {
    // Callers must handle a null tuple here; a null query is passed on unchanged.
    if( id == null ) {
      _log.warn( "cannot make tuple from a null content identifier" );
	return null;
    }
    // Nothing is built yet; each component is made on its first get.
    return  new SearchTuple( id, query );
  }

  private final static Category _log = Category.getInstance( TupleFactory.class );
}
