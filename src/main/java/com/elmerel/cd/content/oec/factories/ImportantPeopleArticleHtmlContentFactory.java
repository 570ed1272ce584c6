/*
 * Renders an important-people page for a calendar date. The page identifier's delegate supplies a
 * numeric date and a content type. Month and day digits taken from that date build a
 * CalendarIdentifier, whose XML is fetched from the "oec2" content factory. That XML is rewrapped
 * under the delegate and transformed with ImportantPeople.xsl, with contentType and contentDate
 * passed as stylesheet parameters. IO failures in the transform become ContentFactoryException.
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
import com.elmerel.oec2.identifier.ImportantPeopleArticleContentIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class ImportantPeopleArticleHtmlContentFactory
    extends com.elmerel.contentfactory.factories.BaseHtmlContentFactory
{
    private static final Category _log =
        Category.getInstance(ImportantPeopleArticleHtmlContentFactory.class);
	
	public boolean accept(ContentIdentifier cid)
	{
		return cid instanceof PageIdentifier
			&& ((PageIdentifier)cid).getDelegateContentIdentifier() 
				instanceof ImportantPeopleArticleContentIdentifier;
	}
	
	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException
	{
		Map params = new HashMap();
		
		XmlElement xml;
		
		StringBuffer xmlBuf = new StringBuffer("");
		HtmlElement html = null;
		
		try 
		{
			ImportantPeopleArticleContentIdentifier peeps =
				(ImportantPeopleArticleContentIdentifier)
					((PageIdentifier)cid).getDelegateContentIdentifier();

			// month and day are taken from the digits of the content date
			CalendarIdentifier caid = new CalendarIdentifier();								   
			// Characters one and two of the decimal string give the month, and everything from
			// character three on gives the day. For a date of 10415 the string is "10415", so the
			// month is 4 and the day is 15; the first digit is skipped. With fewer than four
			// digits, substring or parseInt throws an unchecked exception, which is not caught
			// here.
			caid.setMonth(
				Integer.parseInt(Integer.toString(peeps.getDt()).substring(1, 3)));
			caid.setDay(
				Integer.parseInt(Integer.toString(peeps.getDt()).substring(3)));
			xml = (XmlElement)ContentFactoryFactory.get("oec2").getContentElement(caid);
			xmlBuf.append(xml.getAsString());			

            // The fetched XML is rewrapped so the element carries the important-people identifier
            // instead of the calendar one.
            xml = new XmlElement(peeps, xmlBuf.toString());
			
			params.put("contentType", peeps.getContentType());
			// contentDate is passed as the whole unsplit number, not as the derived month and day.
			params.put("contentDate", Integer.toString(peeps.getDt()));

		    if (_log.isDebugEnabled())
		    {
				_log.debug("contentidentifier url "+xml.getContentIdentifier());
		    }
		    if (_log.isInfoEnabled())
		    {
				_log.debug(xml.getAsString());
		    }
			
			html = transform(xml, peeps, params);
        } 
        catch (IOException ioe) 
        {
			_log.error("io exception during transform xml", ioe);
			throw new ContentFactoryException(
				"IO exception during transform for title", ioe);
        }
			
		return html;
	}

    public String getXslPathForId()
    {
        return "xsl/cd/ebi/ImportantPeople.xsl";
    }	

}
