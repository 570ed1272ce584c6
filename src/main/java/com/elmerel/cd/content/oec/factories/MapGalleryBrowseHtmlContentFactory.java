/*
 * Browse listing over the MAP_GALLERY table, rendered with MapGalleryBrowse.xsl. getStartTag
 * builds the opening element for one tree node: an element named lv plus the level, with tocId,
 * url and has_content attributes and a title child. When a toc id can be read from the node's URL,
 * the title is replaced by the image markup from that assembly's summary HTML, reshaped so it fits
 * inside XML.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

public class MapGalleryBrowseHtmlContentFactory extends BaseBrowseHtmlContentFactory
{
   /**
    * Returns the table name
    * 
    */
   protected String getTableName()
   {
       return "MAP_GALLERY";
   }
   
   public String getXslPath()
   {
        return "xsl/cd/MapGalleryBrowse.xsl";
   }
   
   protected
   String getStartTag(int level, String url, int id, String title)
   {
	   StringBuffer stag = new StringBuffer();
	   // has_content is "true" whenever a url is given. A null url gives "false" and is written
	   // into the url attribute as the text "null".
	   String hasContent = Boolean.toString(url != null);
	   
       int tocId = 0;
       tocId = getTocIdFromUrl(url);
       // A result of 0 means no toc id was taken from the url, and the node's own id is used
       // instead.
       if(tocId == 0)
       {
       	tocId = id;
       }
       else
       {
       	AssemblyIdentifier aid = new AssemblyIdentifier(tocId);
        SummaryIdentifier sid = new SummaryIdentifier(aid);
        AssemblySummaryHtmlContentFactory ascf = new AssemblySummaryHtmlContentFactory();
        try {
			// use the summary's image markup as the title
			HtmlElement htmlEl = (HtmlElement) ascf.getContentElement(sid);
			title = htmlEl.getAsString();
			int index1 = title.indexOf("<img");
			if(index1 != -1)
			{
				title = title.substring(index1);
			}
			// This search runs on the already cut string, so the title keeps the text from the
			// first "<img" up to the first following "</a>", dropping the link wrapper. Example:
			// <a href="x"><img src="m?i=1&scale=2"></a> becomes <img src="m?i=1&scale=2">.
			index1 = title.indexOf("</a>");
			if(index1 != -1)
			{
				title = title.substring(0, index1);
			}
			// These replacements make the fragment well-formed XML; the example becomes <img
			// src="m?i=1&amp;scale=2"/>. replaceAll takes a regular expression, but neither
			// pattern contains special characters.
			title = title.replaceAll("&scale", "&amp;scale");
			title = title.replaceAll(">", "/>");
		} catch (ContentFactoryException e) {
			// On failure the stack trace is printed and title keeps the value it had reached,
			// which is the caller's title if fetching the summary failed.
			e.printStackTrace();
		}
       }
      
       stag.append("<lv").append(level);
       stag.append(" tocId=\"").append(tocId).append("\"");    	   
       stag.append(" url=\"").append(url).append("\" ")
            .append("has_content=\"").append(hasContent).append("\" ")
            .append(">");
       // The title is inserted unescaped, so it must already be valid markup for the element to
       // stay well-formed.
       stag.append("<title>" + title + "</title>");
       
       return stag.toString();
   }
	
}
