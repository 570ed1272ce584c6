package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * Absolute hit n corresponds to local hit n minus getWindowOffset(), and local indexes run from 0
 * to getWindowSize() - 1. The total hit count may exceed the window size.
 */
public interface HitList extends ContentElement
    {

    /**
     * Returns the <code>ContentIdentifier</code> that identifies
     * the object given a valid 0 based hit value.  The hits
     * are 0 based <code>Integer</code> values, starting with zero 
     * for the first hit.
     * @param hit  0 based index for hit.  
     * @return <code>ContentIdentifier</code> that identifies this hit.
     */
    public ContentIdentifier getHit(int hit); 
    
    
    /**
     * Returns the <code>ContentIdentifier</code> for hit relative to 
     * offset defined in this <code>HitList</code>
     * @param localHit is the 0 based index for the hit relative to
     * offset given for this <code>HitList</code> 
     * @return <code>ContentIdentifier</code> that identifiers this hit.
     */
    public ContentIdentifier getLocalHit(int localHit);
    
    /**
     * Returns the offset used to define the "local" hit of each <code>HitList</code>
     *	 
     * @return Offset used to calculate hit by adding given local hit count 
     */
    public int getWindowOffset(); 
    
    /**
     * Returns the count of local hits in this HitList
     * @return int specifiying the count of local hits in this <code>HitList</code>
     */
    public int getWindowSize();
    
    /**
     * Returns the total count of hits within object being searched.
     * @return total count of hits
     */
    public int getTotalHitCount();
            
    /**
     * BaseHitList allows this to be null and treats two null descriptors as equal.
     */
    public QueryDescriptor getQueryDescriptor();
    
   }
