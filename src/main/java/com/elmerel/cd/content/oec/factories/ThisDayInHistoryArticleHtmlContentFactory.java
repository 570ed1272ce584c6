/*
 * Renders the full article page for a day-in-history item. It takes the item identifier wrapped in
 * a page identifier and derives a month and day from its date value. It fetches that calendar
 * day's XML from the oec2 factory, rewraps it under the item identifier and transforms it with the
 * article stylesheet, passing content type, date and a fixed ct parameter. getContentElement casts
 * the incoming identifier without checking, so it relies on receiving page identifiers.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.CalendarIdentifier;
import com.elmerel.oec2.identifier.TDIHFullArticleContentIdentifier;
import com.elmerel.oec2.identifier.ThisDayInHistoryArticleContentIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class ThisDayInHistoryArticleHtmlContentFactory extends com.elmerel.contentfactory.factories.BaseHtmlContentFactory {

	private static final Category _log = Category.getInstance(ThisDayInHistoryArticleHtmlContentFactory.class);

	public ThisDayInHistoryArticleHtmlContentFactory() {

		super();

	}

	/**
	 * Matches only page identifiers whose delegate is a full-article day-in-history identifier; a
	 * null identifier fails the instanceof test and gives false.
	 */
	public boolean accept(ContentIdentifier cid) {

		return ((cid instanceof PageIdentifier &&
			 ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TDIHFullArticleContentIdentifier));

	}

	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

		Map params = new HashMap();
		StringBuffer xmlBuf = new StringBuffer("");
		HtmlElement html = null;

		try {

			// The cast is unchecked: a non-page identifier or a delegate of another type throws
			// ClassCastException, which the IOException handler below does not convert.
			ThisDayInHistoryArticleContentIdentifier tdih = (ThisDayInHistoryArticleContentIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();

		       CalendarIdentifier caid = new CalendarIdentifier();

			// the month sits at digits 1-2 of the date value, the day follows
			caid.setMonth(Integer.parseInt(Integer.toString(tdih.getDt()).substring(1,3)));
			// Worked example: a date value of 10714 becomes the string "10714", so substring(1,3)
			// gives "07" for month 7 and substring(3) gives "14" for day 14; a value with fewer
			// than four digits leaves nothing for the day and parseInt throws.
			caid.setDay(Integer.parseInt(Integer.toString(tdih.getDt()).substring(3)));

			// The calendar day's XML comes from the factory registered as oec2, and the cast
			// assumes it returns an XmlElement for a CalendarIdentifier.
			XmlElement xml =  (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(caid);
			xmlBuf.append(xml.getAsString());
			// Rewraps the same XML text under the day-in-history identifier, so the transform and
			// the debug output refer to the requested item rather than to the calendar day.
			xml = new XmlElement(tdih, xmlBuf.toString());

			// These entries reach the transform as parameters; ct is fixed at EB for the article
			// page.
			params.put("contentType",tdih.getContentType());
			params.put("contentDate",Integer.toString(tdih.getDt()));
			params.put("ct","EB");

			if ( _log.isDebugEnabled() ) {
					_log.debug("contentidentifier url " + xml.getContentIdentifier());
			}

			if ( _log.isInfoEnabled() ) {
					_log.debug(xml.getAsString());
			}

			html = transform(xml, tdih, params);

			// Only IOException is wrapped into a ContentFactoryException; ContentFactoryException
			// and unchecked failures from the lookup or transform propagate unchanged.
			return html;
		} catch ( IOException ioe ) {
			ioe.printStackTrace();
			_log.error("io exception during transform xml", ioe );
			throw new ContentFactoryException("IO exception during transform for title", ioe );
		}

	}

	public String getXslPathForId()  {

		return "xsl/cd/eb/TDIHarticle.xsl";

	}


}
