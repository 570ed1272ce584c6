package com.elmerel.cd.content.search.factories;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryFactory;

public class SearchContentFactory extends BaseSearchContentFactory {

  public SearchContentFactory() {
    super();
  }
 /**
   * Creates an implementation of ContentFactory that will be used
   * to actually fetch the requested ContentElement
   * @return ContentFactory
   */
  protected ContentFactory createContentFactory() {
    // The delegate is looked up by name, and this runs from the base class constructor.
    return ContentFactoryFactory.get( "search2-oec" );
  }

}
