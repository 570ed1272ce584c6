/*
 * Adapts a delegate search factory to the content-factory interface. The constructor asks the
 * subclass for the delegate. getContentElement casts the identifier to a query descriptor, passes
 * it to the delegate and wraps the returned hit list in a HitListContent, and accept defers to the
 * delegate's filter. The delegate is the only shared state and is set during construction.
 */
package com.elmerel.cd.content.search.factories;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;

import org.apache.log4j.Category;

public abstract class BaseSearchContentFactory extends BaseContentFactory
implements ContentFactory, ContentIdentifierFilter {


  public BaseSearchContentFactory() {
    super();
    // This runs inside the base constructor, before any subclass field initialisers, so
    // createContentFactory must not depend on subclass fields.
    ContentFactory factory = createContentFactory();
    setFactory(factory);
  }

 /**
   * Creates an implementation of ContentFactory that will be used
   * to actually fetch the requested ContentElement
   * @return ContentFactory
   */
  protected abstract ContentFactory createContentFactory();

  public ContentElement getContentElement( ContentIdentifier identifier ) throws ContentFactoryException {
    QueryDescriptor queryDescriptor = null;
    HitList hitList = null;

    try {
      // An identifier of any other type is reported as a ContentFactoryException instead of a
      // ClassCastException.
      queryDescriptor = (QueryDescriptor)identifier;
    } catch( ClassCastException cce ) {
      throw new ContentFactoryException( "Expected QueryDescriptor and HitList",cce );
    }
    if( _log.isDebugEnabled() ) {
      _log.debug( getQueryInfo( queryDescriptor ) );
    }

    try {
      // The delegate must return a HitList; any other element is likewise turned into a
      // ContentFactoryException.
      hitList = (HitList)getFactory().getContentElement( queryDescriptor );
    } catch( ClassCastException cce ) {
      throw new ContentFactoryException( "Expected QueryDescriptor and HitList", cce );
    }

    return new HitListContent( hitList );
  }

  /**
   * determine whether this content factory supports/implements the given
   * identifier type
   * @param identifier
   * @return boolean true == supports. false == does not support.
   */
  public boolean accept( ContentIdentifier identifier ) {
    // Assumes the delegate also implements ContentIdentifierFilter; otherwise this cast throws
    // ClassCastException.
    ContentIdentifierFilter filter = (ContentIdentifierFilter) getFactory();
    return filter.accept( identifier );
  }

  private String getQueryInfo( QueryDescriptor qd ) {
    StringBuffer buf = new StringBuffer();
    buf.append( "Query info: " );
    buf.append( "library=" );
    buf.append( qd.getLibrary() );
    buf.append ( "; query=" );
    buf.append( qd.getQuery() );
    return buf.toString();
  }

  protected void setFactory( ContentFactory factory ) {
    _factory = factory;
  }

  private ContentFactory getFactory() {
    return _factory;
  }

  private ContentFactory _factory = null;

  private final static Category _log = Category.getInstance( BaseSearchContentFactory.class );

}
