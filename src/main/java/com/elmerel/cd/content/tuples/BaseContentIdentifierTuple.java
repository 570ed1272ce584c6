/*
 * Holds a summary, gist and content identifier, set through final protected setters and read
 * through getters that subclasses may override. Equality, hashing and the text form all go through
 * the getters, so a subclass such as the lazy tuple is compared by the values its getters produce.
 */
package com.elmerel.cd.content.tuples;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 *
 * N.B.: Subclasses should proactively instantiate instances either at construction time or in gett* methods.
 */
public class BaseContentIdentifierTuple implements ContentIdentifierTuple {

  public BaseContentIdentifierTuple() {
    this( null, null, null );
  }

  public BaseContentIdentifierTuple( ContentIdentifier summary, ContentIdentifier gist,
                                ContentIdentifier content ) {
    setSummaryIdentifier( summary );
    setGistIdentifier( gist );
    setContentIdentifier( content );
  }



  public ContentIdentifier getSummaryIdentifier() {
    return _summary;
  }

  public ContentIdentifier getGistIdentifier() {
    return _gist;
  }

  public ContentIdentifier getContentIdentifier() {
    return _content;
  }

  /**
   * determines whether two tuples are equal. Two tuples are deemed equal
   * if and only if the corresponding components of the tuples are equal.
   */
  public boolean equals( Object o ) {
    // Compares against the interface, so a tuple of another implementing class with equal
    // components is equal. A null argument fails the instanceof test and gives false.
    if( ! ( o instanceof ContentIdentifierTuple) ) {
      return false;
    }
    ContentIdentifierTuple t = (ContentIdentifierTuple) o;
    return
      ( ( this.getSummaryIdentifier() == null ) ?
          ( t.getSummaryIdentifier() == null ) : this.getSummaryIdentifier().equals( t.getSummaryIdentifier() ) ) &&
      ( ( this.getGistIdentifier() == null)  ? (t.getGistIdentifier() == null) :
              this.getGistIdentifier().equals( t.getGistIdentifier() ) ) &&
      ( ( this.getContentIdentifier() == null ) ? ( t.getContentIdentifier() == null ) :
              this.getContentIdentifier().equals( t.getContentIdentifier() ) );
  }

  /**
   * XORs the hashes of the non-null components, with null counting as 0. For example, hashes 5, 3
   * and null give 5 ^ 3 = 6. Equal hashes in two slots cancel out, but equal tuples still get
   * equal codes.
   */
  public int hashCode() {
    int code = 0;

    if( getSummaryIdentifier() != null ) {
      code ^= getSummaryIdentifier().hashCode();
    }
    if( getGistIdentifier() != null ) {
      code ^= getGistIdentifier().hashCode();
    }
    if( getContentIdentifier() != null ) {
      code ^= getContentIdentifier().hashCode();
    }
    return code;
  }

  /**
   * Prints the components in angle brackets separated by commas, with missing ones shown as null,
   * for example <null,null,null> for an empty tuple.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append( "<" );
    buf.append( getSummaryIdentifier() );
    buf.append ( "," );
    buf.append( getGistIdentifier() );
    buf.append( "," );
    buf.append( getContentIdentifier() );
    buf.append( ">" );
    return buf.toString();
  }


  protected final void setSummaryIdentifier( ContentIdentifier id ) {
    _summary = id;
  }

  protected final void setGistIdentifier( ContentIdentifier id ) {
    _gist = id;
  }

  protected final void setContentIdentifier( ContentIdentifier id ) {
    _content = id;
  }

  private ContentIdentifier _summary = null;
  private ContentIdentifier _gist = null;
  private ContentIdentifier _content = null;
}
