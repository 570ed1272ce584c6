/*
 * Serves search hits from a plain List, where local hit i is list element i and the window size is
 * the list's size.
 */
package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentIdentifier;

import java.util.List;

import org.apache.log4j.Category;

/**
 * <code>ContentElement</code> that defines search results using 0  
 * base search hits in a simple {@link List}
 * 
 */
public class ListHitList extends BaseHitList
	{
	public ListHitList(List list, QueryDescriptor cid, int offset, int hitCount)
		{ 
	    super(cid, offset, hitCount);
		// The list is kept by reference, so later changes to it show up in both the hits and the
		// window size.
		_list = list;
		}
		
	public ListHitList(List list, QueryDescriptor cid, int offset)
		{	    		
		// The total hit count defaults to -1.
		this(list, cid, offset, -1);
		}

	public ListHitList(List list, QueryDescriptor cid)
		{ this(list, cid, 0); }

	public ListHitList(List list)
		{ this(list, null); }
	
	
	public ContentIdentifier getLocalHit(int index)
		{
		// An index outside 0 to size-1 makes List.get throw. An element that is not a
		// ContentIdentifier throws ClassCastException here.
		ContentIdentifier cid = (ContentIdentifier)_list.get(index);
		if (_log.isDebugEnabled())
		    {
		    _log.debug("retuning identifier " + cid + " for local hit");
		    }


		return cid;
		}
	
	public int getWindowSize() {
		return _list.size();
	}
	
	// instance data
	private List _list = null;
	
   private static final Category _log =
        Category.getInstance(ListHitList.class);
    
	private static final long serialVersionUID = -4474635626248619739L;
	}
