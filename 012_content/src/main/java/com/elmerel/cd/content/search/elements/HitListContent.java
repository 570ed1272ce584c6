package com.elmerel.cd.content.search.elements;

import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.content.tuples.TupleFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.HitList;

import org.apache.log4j.Category;

public class HitListContent implements ContentElement {

  /**
   * The hit list is not checked; every getter below dereferences it.
   */
  public HitListContent( HitList hitList ) {
    _hitList = hitList;
    // The guard skips building the message string when debug logging is off.
    if( _log.isDebugEnabled() ) {
      _log.debug( "constructed HitListContent from HitList: " + hitList );
    }
  }

  /**
   * Returns the content-type of the element, as given by the hit list.
   *
   * @return String content-type or mime-type of the element.
   */
  public String getMimeType( ) {
    return _hitList.getMimeType();
  }

  /**
   * Returns the content identifier of the hit list.
   */
  public ContentIdentifier getContentIdentifier( ) {
    return _hitList.getContentIdentifier();
  }

  /**
   * returns a tuple made from the query and the ith element of the hitlist
   */
  public ContentIdentifierTuple getResult( int i ) throws IndexOutOfBoundsException {
    // The index goes straight to the hit list, which declares the out-of-range exception.
    ContentIdentifier sr = _hitList.getHit( i );
    String query = _hitList.getQueryDescriptor().getQuery();
    // Every result carries the hit list's query, and a null hit yields a null tuple.
    return TupleFactory.makeTuple( sr, query );
  }

  /**
   * returns the total number of results for the query in question
   */
  public int getTotalResultCount() {
    return _hitList.getTotalHitCount();
  }

  private HitList _hitList = null; 

  private final static Category _log = Category.getInstance( HitListContent.class );
}
