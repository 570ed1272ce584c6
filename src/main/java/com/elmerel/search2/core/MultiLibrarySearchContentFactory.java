/*
 * Answers a MultiLibraryQueryDescriptor by expanding it into one QueryDescriptor per library. Each
 * one is sent to a delegate factory found in ContentFactoryFactory under the delegate name, and
 * the hit lists are gathered into a HitListMap keyed by library name.
 */
package com.elmerel.search2.core;

import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

import java.util.Iterator;

/**
 * MultiLibrarySearchContentFactory delegates search requests to a ContentFactory
 * registered with the ContentFactoryFactory, once per library, and collects
 * the results in a {@link HitListMap}.
 */

public abstract class MultiLibrarySearchContentFactory
	extends BaseContentFactory
	implements ContentIdentifierFilter, SearchContentFactory
	{
	/**
	 * Defaults to "search", and setDelegateName changes which factory later calls use.
	 */
	private String _delegateName = "search";

	public boolean accept(ContentIdentifier cid)
		{
		return cid instanceof MultiLibraryQueryDescriptor;
		}

	/*
	   (non-Javadoc)
	   @see com.elmerel.contentfactory.BaseContentFactory#getContentElement(com.elmerel.contentfactory.ContentIdentifier)
	  */
	 public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
	     {
	     HitListMap response = null;
	     if (accept(cid))
	         {
	         try
	         	{
	         	// The delegate is looked up once per request, before any library is queried.
	         	final ContentFactory f = ContentFactoryFactory.get(getDelegateName());
	         	response = new HitListMap();     
		        MultiLibraryQueryDescriptor mlcid 
		                                   = (MultiLibraryQueryDescriptor)cid;
		        
		            for(Iterator iter = mlcid.generateQueryDescriptors();iter.hasNext();)
		            	{
		            	QueryDescriptor qd = (QueryDescriptor)iter.next();
		            	// A repeated library name replaces the earlier result in the map. A
		            	// delegate result that is not a HitList throws ClassCastException, which
		            	// is wrapped below.
		            	response.putHitList(qd.getLibrary(),
		            		(HitList)f.getContentElement(qd));		            		
		            	}
		        return response;		       		
		        }
		     catch(ContentFactoryException e)
		     		{
		         // Delegate failures pass through unchanged, so the first failing library ends the
		         // whole request and no partial map is returned.
		         throw e;		     		
		     		}
		     catch(RuntimeException e)
		     		{
			 	// Runtime failures, such as a failed cast or a null library list, are turned into
			 	// ContentFactoryException.
			 	throw new ContentFactoryException(e);		     		
		     		}
	         }
	     // Reached for any identifier that accept rejects, null included.
	     throw new ContentFactoryException(
	             "The ContentIdentifier "
	                 + cid + " is not supported here.");
	     }

	/**
	 * @return Returns the delegate.
	 */
	public String getDelegateName()
	{
		return _delegateName;
	}

	public void setDelegateName(String delegateName)
	{
		_delegateName = delegateName;
	}}
