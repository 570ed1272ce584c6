package com.elmerel.search2.lucene.core.parser;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.search2.core.QueryDescriptor;

import java.io.IOException;

import org.apache.lucene.search.Query;

/**
 * Base interface for all <code>Query</code> parsing implementations.
 *	
 */
public interface QueryParser extends ContentIdentifierFilter {
	/**
	 * Constructs a query from a specified query descriptor.
	 * 
	 * @param qd
	 *            a <code>QueryDescriptor</code>.
	 * @return a <code>Query</code> or <code>null</code> identifying nothing.
	 * @throws IOException
	 *             if an error occurs parsing the query descriptor.
	 */
	public Query parse(QueryDescriptor qd) throws IOException;

	/**
	 * Determines whether this parser can construct a query from a specified
	 * content identifier or not.
	 * 
	 * @param cid
	 *            a <code>ContentIdentifier</code>.
	 * @return <code>true</code> if the specified ContentIdentifier can be used
	 *         to construct a query; <code>false</code> otherwise.
	 */
	public boolean accept(ContentIdentifier cid);
}
