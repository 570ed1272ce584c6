package com.elmerel.cd.util;

/**
 * A tuple <code>(low,high)</code> where <code>low &lt;= high</code>.
 *
 */
public class Bounds {

  /** The bounds lie entirely before the compared object. */
  public static final int BEFORE = 0;
  
  /** The bounds lie entirely after the compared object. */
  public static final int AFTER = 1;
  
  /** The bounds contain the compared object. */
  public static final int CONTAINS = 2;
  
  /** A Bounds is contained by another Bounds. */
  public static final int CONTAINED_BY = 4;
  
  /** Two Bounds are equal. */
  public static final int EQUALS = 8;
  
  /** Cannot compute BEFORE, AFTER, CONTAINS, CONTAINED_BY, or EQUALS. */
  public static final int UNCOMPARABLE = 16;
  
  /** The lower bound. */
  private Comparable _lowerBound;
  
  /** The upper bound. */
  private Comparable _upperBound;
  
  /**
   * Construct a tuple <code>(low,high)</code> where <code>low &lt;= high</code>.
   * <code>low</code> and <code>high</code> must be Comparable objects of the
   * same type.
   */
  public Bounds(Comparable lowerBound, Comparable upperBound) {
    // Both ends are inclusive. The constructor does not check that low <= high.
    _lowerBound = lowerBound;
    _upperBound = upperBound;
  }
  
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof Bounds)) {
      return false;
    }
    Bounds other = (Bounds) obj;
    return compare(other) == EQUALS;
  }
  
  /**
   * Null ends hash as 0. The two ends are XORed, so (a,b) and (b,a) hash alike.
   */
  public int hashCode() {
    return (_lowerBound == null ? 0 : _lowerBound.hashCode()) ^
           (_upperBound == null ? 0 : _upperBound.hashCode());
  }
  
  public Comparable getLowerBound() {
    return _lowerBound;
  }
  
  public Comparable getUpperBound() {
    return _upperBound;
  }
  
  /**
   * Compare <code>obj</code> to these bounds. Indicates whether <code>obj</code>
   * is less than 'lowerBound', between 'lowerBound' and 'upperBound', or greater
   * than 'upperBound'.
   *
   * @return <code>AFTER</code> if <code>obj &lt; lowerBound</code>,
   *         <code>BEFORE</code> if <code>obj &gt; upperBound</code>,
   *         <code>CONTAINS</code> otherwise
   */
  public int compare(Object obj) {
    
    // A non-Comparable raises a RuntimeException rather than returning UNCOMPARABLE.
    assertIsComparable(obj);
    
    Comparable comp = (Comparable) obj;
    
    // Results describe where the bounds lie relative to obj. For (1990,2000), 1985 gives AFTER,
    // 2005 gives BEFORE, and 2000 gives CONTAINS.
    if (comp.compareTo(_lowerBound) < 0) {
      return AFTER;
    }
    
    if (comp.compareTo(_upperBound) > 0) {
      return BEFORE;
    }
    
    return CONTAINS;
  }

  /**
   * Compare one bounds to another.
   */
  public int compare(Bounds bounds) {
  
    boolean lowerBoundsEqual = getLowerBound().equals(bounds.getLowerBound());
    boolean upperBoundsEqual = getUpperBound().equals(bounds.getUpperBound());
    
    if (lowerBoundsEqual && upperBoundsEqual) {
      return EQUALS;
    }
    
    // Results describe this relative to the argument. With this=(1990,2000), (2005,2010) gives
    // BEFORE, (1992,1995) gives CONTAINS, and (1980,2010) gives CONTAINED_BY.
    int lowerBoundComparison = compare(bounds.getLowerBound());
    int upperBoundComparison = compare(bounds.getUpperBound());
    
    if (lowerBoundComparison == BEFORE) {
      return BEFORE;
    }
    
    if (upperBoundComparison == AFTER) {
      return AFTER;
    }
    
    if (lowerBoundComparison == CONTAINS && upperBoundComparison == CONTAINS) {
      return CONTAINS;
    }

    // The equal-end tests let a shared endpoint count. (1990,2010) gives CONTAINED_BY, while a
    // partial overlap such as (1995,2010) gives UNCOMPARABLE.
    if ((lowerBoundComparison == AFTER || lowerBoundsEqual) &&
        (upperBoundComparison == BEFORE || upperBoundsEqual)) {
      return CONTAINED_BY;
    } else {
      return UNCOMPARABLE;
    }
  }
  
  public String toString() {
    return "Bounds<" + _lowerBound + "," + _upperBound + ">";
  }
  
  private void assertIsComparable(Object obj) {
    if (!(obj instanceof Comparable)) {
      throw new RuntimeException("object " + obj + " must be an instance of Comparable");
    }
  }
}
