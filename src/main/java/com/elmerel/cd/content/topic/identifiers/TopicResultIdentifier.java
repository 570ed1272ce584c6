/*
 * Identifies a topic result by a single text value, which may be null and may be changed after
 * construction.
 */
package com.elmerel.cd.content.topic.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

public class TopicResultIdentifier extends BaseContentIdentifier
                                   implements ContentIdentifier {


  public TopicResultIdentifier() {
    this( null );
  }

  public TopicResultIdentifier( String text ) {
    _text = text;
  }

  public String getText() {
    return _text;
  }

  public void setText( String text ) {
    _text = text;
  }

  public boolean equals( Object o ) {
    if( o instanceof TopicResultIdentifier ) {
      TopicResultIdentifier that = (TopicResultIdentifier)o;
      // Equality depends only on the text, with two null texts equal. hashCode uses the same text
      // and gives 0 for null, so equal identifiers share a hash.
      return this.getText() == null ? that.getText() == null : this.getText().equals( that.getText() );
    }
    return false;
  }

  public int hashCode() {
    return this.getText() == null ? 0 : this.getText().hashCode();
  }

  private String _text = null;

}
