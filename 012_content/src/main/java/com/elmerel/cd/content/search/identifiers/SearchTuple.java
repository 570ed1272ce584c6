/*
 * Builds, for one search hit and its query, the summary, gist and page identifiers of a tuple. The
 * lazy base class calls each make method on first use of its getter and caches the result, and
 * every make method wraps the same hit identifier.
 */
package com.elmerel.cd.content.search.identifiers;

import com.elmerel.cd.content.tuples.LazyIdentifierTuple;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

public class SearchTuple extends LazyIdentifierTuple {

  public SearchTuple( ContentIdentifier id, String query ) {
    super( );
    _query = query;
    _id = id;
  }

  protected ContentIdentifier makeSummaryIdentifier() {
    return new SummaryIdentifier( _id );
  }

  protected ContentIdentifier makeGistIdentifier() {
    return new GistIdentifier( _id );
  }

  protected ContentIdentifier makeContentIdentifier() {
    PageIdentifier identifier = new PageIdentifier( _id );
    identifier.setQuery( _query );
    // A table-of-contents hit also gets a page anchor built from its toc id, so toc id 12 gives
    // anchor "12.toc"; other hits get no anchor.
    if( _id instanceof TocIdentifier ) {
      int tocId = ((TocIdentifier) _id).getTocId();
      identifier.setAnchor( tocId + ".toc" );
    }
    return identifier;
  }

  private ContentIdentifier _id;
  private String _query;
}
