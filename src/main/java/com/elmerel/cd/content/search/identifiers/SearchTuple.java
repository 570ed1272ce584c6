/*
 * Builds the summary, gist and page identifiers for one search hit from the hit's identifier and
 * query string. Summary and gist point at the hit's TocIdentifier when the hit is an article; the
 * page identifier wraps the hit itself and carries the query.
 */
package com.elmerel.cd.content.search.identifiers;

import com.elmerel.cd.content.tuples.LazyIdentifierTuple;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;

public class SearchTuple extends LazyIdentifierTuple {

  private ContentIdentifier _id;
  private String _query;

  public SearchTuple(ContentIdentifier id, String query) {
    _query = query;
    _id = id;
  }

  protected ContentIdentifier makeSummaryIdentifier() {
    // An article is swapped for a TocIdentifier built from its getTocId; any other identifier is
    // wrapped unchanged.
    if (_id instanceof ArticleIdentifier) {
      ArticleIdentifier aid = (ArticleIdentifier)_id;
      return new SummaryIdentifier(new TocIdentifier(aid.getTocId()));
    }
    return new SummaryIdentifier(_id);
  }

  protected ContentIdentifier makeGistIdentifier() {
    if (_id instanceof ArticleIdentifier) {
      TocIdentifier tid = new TocIdentifier(((ArticleIdentifier)_id).getTocId());
      return new GistIdentifier(tid);
    }
    return new GistIdentifier(_id);
  }

  protected ContentIdentifier makeContentIdentifier() {
    PageIdentifier identifier = new PageIdentifier(_id);
    identifier.setQuery(_query);
    if (_id instanceof TocIdentifier) {
      int tocId = ((TocIdentifier)_id).getTocId();
      // A TocIdentifier with tocId 42 gets anchor "42.toc"; other hits get no anchor.
      identifier.setAnchor(tocId+".toc");
    }
    return identifier;
  }

}
