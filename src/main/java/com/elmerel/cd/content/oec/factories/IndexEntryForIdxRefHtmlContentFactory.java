/*
 * Serves index entry pages for page identifiers that wrap an IndexHookIdentifier, reusing the
 * parent's stylesheet. The idx struct id is not carried by the identifier, so it is resolved from
 * the hook id through a database lookup bean, whose URL comes from the dataSource property.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.IdxStructIdLookupBean;
import com.elmerel.oec2.identifier.IndexHookIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

import java.sql.SQLException;

import org.apache.log4j.Category;

public class IndexEntryForIdxRefHtmlContentFactory extends IndexEntryHtmlContentFactory
{
	private static final Category _log =
		Category.getInstance(IndexEntryForIdxRefHtmlContentFactory.class.getName());

	private String _dataSource;
	/**
	 * One lookup bean is made in the constructor and shared by every call on this instance.
	 */
	private IdxStructIdLookupBean _idxLookupBean;
	public IndexEntryForIdxRefHtmlContentFactory(){
		super();
		_idxLookupBean = new IdxStructIdLookupBean();
	}

	public boolean accept(ContentIdentifier cid) {
		return ((cid instanceof PageIdentifier) &&
				(((PageIdentifier)cid).getDelegateContentIdentifier() instanceof IndexHookIdentifier));
	}

	public TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
		IndexHookIdentifier hid = (IndexHookIdentifier)
			((PageIdentifier)cid).getDelegateContentIdentifier();

		TopicMapIdentifier tmid = null;
		try {
			// The URL is set again before every lookup, so setDataSource must have been called
			// before the first page is built.
			_idxLookupBean.setDbUrl(getDataSource());
			int idxStructId = _idxLookupBean.getIdxStructIdForHookId(hid.getHookId());

			tmid = new TopicMapIdentifier(idxStructId, hid.getTypeId());
		}
		catch (SQLException se) {
			// On failure the error is logged and null is returned, not an exception.
			_log.error("SQL exception during idxStructId lookup ", se);
		}
		return tmid;
	}

	public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
		// Returns the wrapped hook identifier as is.
		IndexHookIdentifier hid = (IndexHookIdentifier)
			((PageIdentifier)cid).getDelegateContentIdentifier();
		return hid;
	}

	public String getDataSource()
	{
		return _dataSource;
	}

	public void setDataSource(String value)
	{
		_dataSource = value;
	}

}
