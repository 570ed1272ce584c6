package com.elmerel.cd.util;

import java.util.List;

/**
 * Wraps a list view containing a contiguous subset of elements from
 * a larger List inside a DynamicList. Useful for wrapping result sets
 * of range queries.
 *
 */
public class BoundedDynamicList extends DynamicList {

  /** The source list of all elements. */
  private List _source;
  
  /** The intersection bounds. */
  private Bounds _bounds;
  
  /** The position in 'source' of the next element to return. */
  private int _sourceIndex;
  
  /** Is there another element? */
  private boolean _hasNext;
  
  /** The position of the first element in 'source' that satisfies the bounds test. */
  private int _offset;
  
  /**
   * Create a list containing the intersection of 'source' and 'bounds'.
   */
  public BoundedDynamicList(List source, Bounds bounds) {
    // The source must be sorted ascending under the bounds' ordering. Only the leading AFTER
    // elements are skipped, and iteration stops at the first element that is not CONTAINS.
    _source = source;
    _bounds = bounds;
    _sourceIndex = 0;
    // skip elements lying below the lower bound
    while (_source.size() > _sourceIndex && _bounds.compare(_source.get(_sourceIndex)) == Bounds.AFTER) {
      _sourceIndex++;
    }
    _offset = _sourceIndex;
    _hasNext = _source.size() > _sourceIndex && _bounds.compare(_source.get(_sourceIndex)) == Bounds.CONTAINS;
  }
  
  /**
   * This equals the number of contained elements only after hasNext() turns false. For example,
   * with source [1,3,5,7,9] and bounds (4,8), the offset is 2, the list yields 5 and 7, and the
   * size ends at 4-2=2.
   */
  protected int getFinalSize() {
    return _sourceIndex-_offset;
  }
  
  protected boolean hasNext() {
    return _hasNext;
  }
  
  protected Object next() {
    if (!_hasNext) {
      throw new RuntimeException("cannot call next() when hasNext() returns false");
    }
    Object obj = _source.get(_sourceIndex);
    _sourceIndex++;
    _hasNext = _source.size() > _sourceIndex && _bounds.compare(_source.get(_sourceIndex)) == Bounds.CONTAINS;
    return obj;
  }
  
  protected List getSource() {
    return _source;
  }
  
  public Bounds getBounds() {
    return _bounds;
  }
}
