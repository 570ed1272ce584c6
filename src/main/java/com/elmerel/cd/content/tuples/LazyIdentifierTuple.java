package com.elmerel.cd.content.tuples;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Since some of the tuples we use are to a large degree functions, it makes sense to only create
 * (and cache) the corresponding component of the tuple when it is needed. This is always at the time
 * of calls to the getters.
 */
public abstract class LazyIdentifierTuple extends BaseContentIdentifierTuple {

  /**
   * A null from a make method is not cached, so the next call tries again.
   */
  public ContentIdentifier getSummaryIdentifier() {
    if( super.getSummaryIdentifier() == null ) {
      // Nothing is synchronized; concurrent first calls may each build and store a component, and
      // the last one stored is kept.
      super.setSummaryIdentifier( makeSummaryIdentifier() );
    }
    return super.getSummaryIdentifier();
  }

  public ContentIdentifier getGistIdentifier() {
    if( super.getGistIdentifier() == null ) {
      super.setGistIdentifier( makeGistIdentifier() );
    }
    return super.getGistIdentifier();
  }

  public ContentIdentifier getContentIdentifier() {
    if( super.getContentIdentifier() == null ) {
      super.setContentIdentifier( makeContentIdentifier() );
    }
    return super.getContentIdentifier();
  }

  protected abstract ContentIdentifier makeSummaryIdentifier();
  protected abstract ContentIdentifier makeGistIdentifier();
  protected abstract ContentIdentifier makeContentIdentifier();

}
