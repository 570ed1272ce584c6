package com.elmerel.cd.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over multiple arrays of objects.
 */
public class MultipleArrayIterator implements Iterator
{
   /**
    * All the arrays to iterator over
    */
   private Object[][] _arrays;

   /**
    * The current array index
    */
   private int _arrayIndex;

   /**
    * The current index within the current array
    */
   private int _index;

   /**
    * Constuctor.
    * 
    * @param arrays
    */
   public MultipleArrayIterator(Object[][] arrays)
   {
      _arrayIndex = 0;
      _index = 0;
      // Neither the outer array nor any inner array may be null. Empty inner arrays are allowed.
      _arrays = arrays;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.util.Iterator#hasNext()
    */
   public boolean hasNext()
   {
      /*
       * We have to test all arrays to see if one or more has any left (but could
       * be not the current one.)
       */
      if (_arrays.length <= _arrayIndex)
      {
         // We are past the last array.
         return false;
      }
      else if (_arrays[_arrayIndex].length <= _index)
      {
         // We are past the last in this array.
         _index = 0;

         // See if we have another array that has something.
         while (_arrays.length > ++_arrayIndex
            && _arrays[_arrayIndex].length == 0);
      }

      // If we are still not beyond the last array then see
      // if we have something to return
      return (_arrays.length > _arrayIndex
         && _arrays[_arrayIndex].length > _index);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.util.Iterator#next()
    */
   public Object next()
   {
      // hasNext also moves past exhausted and empty arrays, so it must run before indexing.
      // Example: {{a},{},{b}} yields a, then b.
      if (hasNext())
      {
         // Post-increment moves to the next slot within the same array.
         return _arrays[_arrayIndex][_index++];
      }

      // We clearly are at the end of all the arrays.
      throw new NoSuchElementException();
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.util.Iterator#remove()
    */
   public void remove()
   {
      // Removal is never supported.
      throw new UnsupportedOperationException();
   }
}
