/*
 * Renders the day-in-history homepage. It accepts page identifiers whose delegate is a
 * day-in-history home identifier and reads a date value from the delegate. It splits that value
 * into month and day, fetches the calendar day's XML from the oec2 factory, rewraps it under the
 * delegate and transforms it with the homepage stylesheet. The pipeline matches the article page,
 * except that only content type and date are passed as parameters.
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
import com.elmerel.oec2.identifier.TDIHHomeContentIdentifier;
import com.elmerel.oec2.identifier.ThisDayInHistoryArticleContentIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class ThisDayInHistoryHomepageHtmlContentFactory extends com.elmerel.contentfactory.factories.BaseHtmlContentFactory {

	private static final Category _log = Category.getInstance(ThisDayInHistoryHomepageHtmlContentFactory.class);

	public ThisDayInHistoryHomepageHtmlContentFactory() {

		super();

	}



	/**
	 * Only a page identifier wrapping a day-in-history home identifier is accepted; any other
	 * input, including null, gives false.
	 */
	public boolean accept(ContentIdentifier cid) {
		return ((cid instanceof PageIdentifier &&
			 ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof TDIHHomeContentIdentifier));

	}

	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {

		Map params = new HashMap();
		StringBuffer xmlBuf = new StringBuffer("");
		HtmlElement html = null;

		try {

			// The unchecked cast throws ClassCastException for other identifier types, and that
			// exception is not converted by the catch below.
			ThisDayInHistoryArticleContentIdentifier tdih = (ThisDayInHistoryArticleContentIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();

		       CalendarIdentifier caid = new CalendarIdentifier();

			// the month sits at digits 1-2 of the date value, the day follows
			caid.setMonth(Integer.parseInt(Integer.toString(tdih.getDt()).substring(1,3)));
			// Worked example: the date value 21231 gives the string "21231", so the month is "12",
			// which is 12, and the day is "31", which is 31; with fewer than four digits the day
			// substring is empty and parsing fails.
			caid.setDay(Integer.parseInt(Integer.toString(tdih.getDt()).substring(3)));

			XmlElement xml =  (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(caid);
			xmlBuf.append(xml.getAsString());
			// The fetched calendar XML keeps its text but is now tied to the requested identifier,
			// so logs and the transform refer to the requested identifier.
			xml = new XmlElement(tdih, xmlBuf.toString());

			// Only content type and the date string go to the stylesheet; no ct entry is added on
			// this page.
			params.put("contentType",tdih.getContentType());
			params.put("contentDate",Integer.toString(tdih.getDt()));

			if ( _log.isDebugEnabled() ) {
					_log.debug("contentidentifier url " + xml.getContentIdentifier());
			}

			if ( _log.isInfoEnabled() ) {
					_log.debug(xml.getAsString());
			}

			html = transform(xml, tdih, params);

			return html;
		} catch ( IOException ioe ) {
			ioe.printStackTrace();
			_log.error("io exception during transform xml", ioe );
			// IO failures are logged twice, to standard error and to the logger, before being
			// wrapped.
			throw new ContentFactoryException("IO exception during transform for title", ioe );
		}

	}

	public String getXslPathForId()  {

		return "xsl/cd/eb/TDIHhomepage.xsl";

	}


}
