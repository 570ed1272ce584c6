/*
 * Lazy list whose get pulls elements from the subclass's hasNext and next into a private cache,
 * only as far as the requested index.
 */
package com.elmerel.cd.util;

import java.util.AbstractList;
import java.util.ArrayList;

public abstract class DynamicList extends AbstractList
{

   private ArrayList _list = new ArrayList( );

   protected DynamicList( )
   {
   }

   public Object get(int index)
   {
      while ( _list.size() <= index && hasNext() )
      {
         _list.add( next() );
      }

      if ( _list.size() <= index )
         throw new ArrayIndexOutOfBoundsException( );
      
      return _list.get(index);
   }

   public int size()
   {
      // The real count is reported only once hasNext is false; before that, callers see
      // Integer.MAX_VALUE.
      return hasNext( ) ? Integer.MAX_VALUE : getFinalSize( );
   }
   
   protected int getFinalSize()
   {
      return _list.size( );
   }

   protected abstract boolean hasNext();

   protected abstract Object next();

}
