package com.elmerel.cd.util;

import java.util.Iterator;

/**
 * Iterates over an iterator only as long as need be then the dynamic list is
 * ended.
 */
public class IteratorList extends DynamicList
{

   /**
    * Adapts a plain Iterator to DynamicList. The list ends when the iterator runs out.
    */
   private Iterator _itr;

   /**
    * Constructor.
    * 
    * @param itr
    */
   public IteratorList(Iterator itr)
   {
      _itr = itr;
   }

   protected boolean hasNext()
   {
      return _itr.hasNext();
   }

   protected Object next()
   {
      return _itr.next();
   }

}
