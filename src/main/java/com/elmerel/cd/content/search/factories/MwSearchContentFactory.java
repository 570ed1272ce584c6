/*
 * Search factory whose delegate, built once by the base constructor, is a
 * MwjiSearchContentFactory.
 */
package com.elmerel.cd.content.search.factories;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.search2.mwji.MwjiSearchContentFactory;

public class MwSearchContentFactory extends BaseSearchContentFactory {

  public MwSearchContentFactory() {
    super();
  }

  protected ContentFactory createContentFactory() {
    return new MwjiSearchContentFactory();
  }

}
