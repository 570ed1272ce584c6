package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.proxy.HttpProxyContentFactory;

/**
 * ProxiedSearchContentFactory is an HTTP proxy content factory that accepts
 * query descriptors, optionally restricted to a single library.
 * 
 */

public class ProxiedSearchContentFactory
	extends HttpProxyContentFactory
	implements ContentIdentifierFilter
{
	private String _library = null;

	public boolean accept(ContentIdentifier cid)
		{
		boolean accept = cid instanceof QueryDescriptor;		
		// With no library set, every QueryDescriptor is accepted. With one set, the match is exact
		// and case-sensitive, and a descriptor with no library is refused.
		if(accept && null != _library)
			{
			accept = _library.equals(((QueryDescriptor)cid).getLibrary());
			}
		return accept;
		}

	/**
	 * Sets the library used by this content factory.
	 * 
	 * <p>If this value is set, then accept will only return 
	 * logical true if the query descriptor has the same library
	 * assigned.
	 * 	 
	 * @param library -- name of library for this content factory.
	 */
	public void setLibrary(String library)
	{
		// Setting null goes back to accepting descriptors for any library.
		_library = library;
	}
}
