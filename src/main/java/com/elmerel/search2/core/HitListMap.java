package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.elements.BaseContentElement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Used to hold a Map (actually a <code>HashMap</code>) of 
 * keys (typically library names) and HitList object values.
 * <p> Mostly used to return HitLists for each hit list in a given map.
 * 
 */
public class HitListMap
extends BaseContentElement
implements Serializable, ContentElement
	{	
	
	/*
	   (non-Javadoc)
	   @see Map#get(Object)
	 */
	public HitList getHitList(Object key)
		{		    
		// Returns null when nothing was put under the key.
		return (HitList)_map.get(key);
		}
	
	/**
	 * Return true if there are hits for the given library
	 * @param library
	 * @return
	 */
	public boolean hasHitsFor(Object library)
		{
		HitList hl = getHitList(library);
		// Only a total of exactly 0 counts as no hits, so a list reporting -1 counts as having
		// hits.
		return  hl != null && hl.getTotalHitCount() != 0;
		}
	
	/**
	 * @return Iterator of key set
	 */
	public Iterator getKeyIterator()
		{
		return _map.keySet().iterator();
		}
	
    /**
     * Returns the totalhit count for the given library
     * @return <code>int</code> specifying the total hit count.
     */
    public int getTotalHitCountFor(Object library)
    	{
		HitList hl = getHitList(library);
    	// A missing library reports 0, the same as a library with no hits.
    	return (hl == null) ? 0 : hl.getTotalHitCount();
    	}
        
    /* (non-Javadoc)
     *@see Map#put(Object,Object)
     */   
	public void putHitList(Object key, HitList value)
		{
		// Putting the same key again replaces the earlier hit list.
		_map.put(key,value);
		}

	/* (non-Javadoc)
	 *@see Object#equals(Object)
	 */   
	public boolean equals(Object that)
		{
		return (that instanceof HitListMap)
		  	? this._map.equals(((HitListMap)that)._map)
            : false;
		}

	/* (non-Javadoc)
	 *@see Object#hashCode()
	 */   	
	public int hashCode()
		{
		// Equal maps give equal hashes, because the constant string hash is the same on both
		// sides.
		return "HitListMap".hashCode() ^ _map.hashCode();
		}
	
	public int getAggregateTotalHitCount()
		{
		int aggregate = 0;
		
		for(Iterator iter = _map.values().iterator(); iter.hasNext();)
			{						
			HitList hitList = (HitList)iter.next();
			// Totals are simply added, so lists of 10, -1 and 5 give 14.
			aggregate+=hitList.getTotalHitCount();
			}
		return aggregate;		
		}
	
 	private HashMap _map = new HashMap();
 	
	final static long serialVersionUID = 19L;
	}
