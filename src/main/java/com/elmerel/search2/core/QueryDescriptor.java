/*
 * Holds one search request: a query string, a library name, a hit-list window given by offset and
 * limit, and flags for fuzzy matching and implicit OR. Every constructor ends in the six-argument
 * one, which stores each value through its setter, so the offset and limit checks apply however
 * the object is built. When no window is given, it defaults to offset 0 and NO_LIMIT. equals and
 * hashCode compare these values, and shiftQueryDescriptor copies the request with a new window.
 */
package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

public class QueryDescriptor extends BaseContentIdentifier
implements ContentIdentifier
{
  /**
   * Sentinel meaning the window has no upper size; setLimit accepts it as the only negative value.
   */
  public static final int NO_LIMIT = -1;

  static final long serialVersionUID = 263246714843735727L;

  //
  // Constructors
  //

  // copy
  public QueryDescriptor(QueryDescriptor q)
  {
    // Reads through the getters and stores through the setters, so the copy has equal fields and
    // passes the same checks.
    this(q.getQuery(), q.getLibrary(), q.getOffset(), q.getLimit(), q.isFuzzyQuery(), q.isImplicitOr());
  }

  // no query or library
  public QueryDescriptor()
  {
    // XXX null-ing the query is bad; can't be used to single out
    // a content object in an archive!
    this(null, null);
  }

  // just a query and library; timeless
  public QueryDescriptor(String query, String library)
  {
    // The window starts at the first hit with no size bound, and both flags are false.
    this(query, library, 0, NO_LIMIT);
  }

  // query, library, a hit list window
  public QueryDescriptor(String query, String library, int offset, int limit)
  {
    this(query, library, offset, limit, false, false);
  }
  
  // query, library, a hit list window, fuzzy search option
  public QueryDescriptor(String query, String library, int offset, int limit, boolean isFuzzy)
  {
    this(query, library, offset, limit, isFuzzy, false);
  }

  // query & fuzzy search option
  public QueryDescriptor(String query, String library,
                         boolean isFuzzy)
  {
    this(query, library, 0, NO_LIMIT, isFuzzy, false);
  }

  // query, library & fuzzy search option & implicit or
  public QueryDescriptor(String query, String library,
                         boolean isFuzzy, boolean implicitOr)
  {
    this(query, library, 0, NO_LIMIT, isFuzzy, implicitOr);
  }

  // query, library, a hit list window, fuzzy search option & implicit or
  public QueryDescriptor(String query,
                         String library,
                         int offset,
                         int limit,
                         boolean isFuzzy,
                         boolean implicitOr)
  {
    // The setters do the validation, so an offset of -1 or a limit of -2 throws
    // IllegalArgumentException here.
    setQuery(query);
    setLibrary(library);
    setOffset(offset);
    setLimit(limit);
    setFuzzyQuery(isFuzzy);
    setImplicitOr(implicitOr);
  }


  //
  // Public Methods
  //

  public void setQuery(String query)
  {
    _query = query;
  }

  public String getQuery()
  {
    return _query;
  }


  public void setLibrary(String library)
  {
    _library = library;
  }

  public String getLibrary()
  {
    return _library;
  }


  public void setLimit(int limit)
  {
    // Zero, positive values and NO_LIMIT (-1) pass; for example, -2 fails.
    if (limit < 0 && NO_LIMIT != limit)
    {
      throw new IllegalArgumentException("Limit must be non-negative or NO_LIMIT, found "+limit);
    }

    _limit = limit;
  }

  public int getLimit()
  {
    return _limit;
  }


  public void setOffset(int offset)
  {
    // Zero is the first hit; offsets have no sentinel value.
    if (offset < 0)
    {
      throw new IllegalArgumentException("Offset must be non-negative, found "+offset);
    }

    _offset = offset;
  }

  public int getOffset()
  {
    return _offset;
  }


  public void setFuzzyQuery(boolean isFuzzy)
  {
    _isFuzzy = isFuzzy;
  }

  public boolean isFuzzyQuery()
  {
    return _isFuzzy;
  }


  /**
   * Reads the same field as isImplicitOr.
   */
  public boolean isImplictOr()
  {
    return _isImplicitOr;
  }


  public boolean isImplicitOr()
  {
    return _isImplicitOr;
  }


  public boolean isImplictAnd()
  {
    // Implicit AND is never stored; it is the negation of the implicit-or flag, so setting one
    // also sets the other.
    return ! isImplictOr();
  }


  public boolean isImplicitAnd()
  {
    return ! isImplicitOr();
  }


  public void setImplictOr(boolean isImplictOr)
  {
    // Writes the same field as setImplicitOr.
    _isImplicitOr = isImplictOr;
  }


  public void setImplicitOr(boolean isImplicitOr)
  {
    _isImplicitOr = isImplicitOr;
  }


  public QueryDescriptor shiftQueryDescriptor(int offset, int limit)
  {
    // Builds a new descriptor instead of changing this one, so the caller's window is kept; the
    // new offset and limit go through the usual checks.
    QueryDescriptor base =
      new QueryDescriptor(getQuery(),
                          getLibrary(),
                          offset,
                          limit,
                          isFuzzyQuery(),
                          isImplicitOr());

    return base;
  }


  //
  // Object overrides
  //
  public boolean equals(Object that)
  {
    boolean equals = false;

    if (that instanceof QueryDescriptor)
    {
      // The cast makes Java choose the protected equals(QueryDescriptor) overload; without it,
      // this call would reach this method again.
      equals = this.equals((QueryDescriptor)that);
    }

    return equals;
  }

  public int hashCode()
  {
    // A null query or library adds nothing to the hash, but the shift after it still happens.
    int hash = getClass().getName().hashCode();

    // the hashes get balky when components are null
    // assign bits of xor'ed hashes to different positions
    if (null != getQuery())
    {
      hash ^= getQuery().hashCode();
    }
    // Each two-bit shift moves earlier parts up, so later XORs land on different bits; bits
    // shifted past 32 are lost.
    hash <<= 2;

    if (null != getLibrary())
    {
      hash ^= getLibrary().hashCode();
    }
    hash <<= 2;

    hash ^= getOffset();
    hash <<= 2;

    hash ^= getLimit();

    // A false fuzzy flag adds one, so a hash of 40 stays 40 when fuzzy and becomes 41 otherwise.
    // The implicit-or flag is not mixed in, so descriptors that differ only there share a hash,
    // and equals still tells them apart.
    hash = (isFuzzyQuery() ? hash : ++hash);

    return hash;
  }

 public String toString()
  {
    StringBuffer buf = new StringBuffer();

    buf.append(getClass().getName()).append(": { ");
    // A null query or library prints as the word null.
    buf.append("query=").append(getQuery()).append("; ");
    buf.append("library=").append(getLibrary()).append("; ");
    buf.append("offset=").append(getOffset()).append("; ");
    buf.append("limit=").append(getLimit()).append("; ");
    buf.append("fuzzy=").append(isFuzzyQuery()).append("; ");
    buf.append("implicitOr=").append(isImplicitOr()).append("; ");
    buf.append("}");

    return buf.toString();
  }

  /**
   * Reports the class-wide default for implicit OR, which is false.
   */
  public static boolean getDefaultImplictOr()
  {
    return DEFAULT_IMPLICIT_OR;
  }



  //
  // Internal
  //
  protected boolean equals(QueryDescriptor that)
  {
    // A null query or library matches only null, through nullOrEqual; all six values must match,
    // including the implicit-or flag.
    return ((null != that) &&
            nullOrEqual(getQuery(), that.getQuery()) &&
            nullOrEqual(getLibrary(), that.getLibrary()) &&
            (getOffset() == that.getOffset()) &&
            (getLimit() == that.getLimit()) &&
            (isFuzzyQuery() == that.isFuzzyQuery()) &&
            (isImplicitOr() == that.isImplicitOr()));
  }

  /** Returns true iff 'left' is null and 'right' is null OR
   *  'left' is not null AND 'left' equals 'right'.
   */
  private final boolean nullOrEqual(Object left, Object right)
  {
    // Checks only left for null before calling equals; a null right with a non-null left is left
    // to that equals call.
    return (null == left) ? (null == right) : (left.equals(right));
  }


  // data members
  private int _offset = -1;
  /**
   * Both window fields start at -1, but every constructor overwrites them through setOffset and
   * setLimit.
   */
  private int _limit = -1;
  private String _query = null;
  private String _library = null;

  private boolean _isFuzzy = false;
  private boolean _isImplicitOr = false;

  private static final boolean DEFAULT_IMPLICIT_OR = false;

} // end QueryDescriptor
