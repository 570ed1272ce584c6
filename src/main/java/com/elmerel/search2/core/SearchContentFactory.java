package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifierFilter;

/**
 * A content factory that also filters identifiers. getHitListForQuery returns the HitList for a
 * descriptor directly, instead of casting the result of getContentElement.
 */
public interface SearchContentFactory
extends ContentFactory, ContentIdentifierFilter
{
  /**
   * Convenience method -if QueryDescriptor is properly set-up
   * -if SearchContentFactory is already set-up
   * then both lines of code in this:
   * <pre>
   *
   *   QueryDescriptor qd = new QueryDescriptor("my search terms",      // query
   *                                            "myLibraryName",        // library
   *                                            0,                      // offset
   *                                            10,                     // limit
   *                                            false);                 // fuzzy?
   *
   *   HitList ps = (HitList)searchFactory.getContentElement(qd);
   *
   *   .
   *   .
   *   .
   *   . process hit list
   *   .
   *   .
   *   .
   *
   * </pre>
   *
   * can now delegate to here:
   * <pre>
   *   HitList ps = (HitList)searchFactory.getHitListForQuery(qd);
   * </pre>
   */
  HitList getHitListForQuery(QueryDescriptor queryDesc)
    throws ContentFactoryException;


} // end SearchContentFactory
