/*
 * Read access to a tuple's summary, gist and content identifiers; every tuple is Serializable.
 */
package com.elmerel.cd.content.tuples;

import com.elmerel.contentfactory.ContentIdentifier;

import java.io.Serializable;

public interface ContentIdentifierTuple extends Serializable {
  public ContentIdentifier getSummaryIdentifier();
  public ContentIdentifier getGistIdentifier();
  public ContentIdentifier getContentIdentifier();
}
