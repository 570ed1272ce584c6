/*
 * Builds a two-frame HTML frameset for a full article. The header frame's URL comes from an
 * ArticleHeaderIdentifier for the same article and library. The body frame's ebcid URL carries the
 * article id, library and query. getContentElement unwraps the page identifier, calls
 * getFullArticleHtml and wraps the markup in an HtmlElement with no stylesheet applied.
 * escapeAttribute makes each interpolated value fit inside a double-quoted attribute.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleHeaderIdentifier;
import com.elmerel.oec2.identifier.FullArticleIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.SQLException;

import org.apache.log4j.Category;

public class FullArticleHtmlContentFactory extends BaseHtmlContentFactory
{
    private static final Category _log =
        Category.getInstance(FullArticleHtmlContentFactory.class);

    public FullArticleHtmlContentFactory()
    {
    }
	
	public boolean accept(ContentIdentifier cid)
	{
		return cid instanceof PageIdentifier
			&& ((PageIdentifier)cid).getDelegateContentIdentifier()
				instanceof FullArticleIdentifier;
	}
	
	/**
	 * Failures while unwrapping the identifier or building the markup are logged, and the method
	 * then returns null instead of throwing.
	 */
	public ContentElement getContentElement(ContentIdentifier cid) 
		throws ContentFactoryException
	{
        HtmlElement html = null;
        
        // there is no xslPath because this is a dummy html container
        setXslPath("");
				
		StringBuffer sbIn = new StringBuffer();
		try 
		{
			String library = ((PageIdentifier)cid).getLibraryName();
			String query = ((PageIdentifier)cid).getQuery();
			// The cast relies on accept having matched a FullArticleIdentifier delegate; any other
			// delegate raises ClassCastException, which the catch below handles.
			FullArticleIdentifier aid = 
				(FullArticleIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();
	        html = new HtmlElement(aid, getFullArticleHtml(aid, library, query));
		} 
		catch (Exception cfe) 
		{
			_log.error("Contentfarctoryexception thrown while creating world identifier to start atlas through feature panel",cfe);
		}
        
		return html;
	}

    public String getFullArticleHtml(FullArticleIdentifier aid, 
    								 String library, 
    								 String query)
    {
        StringBuffer html = new StringBuffer();
        
	    int articleId = aid.getArticleId();
	    System.out.println("************************article id : " + articleId + " library " + library + " query " + query);
		html.append("<html>");
		// rows "1%, 99%" gives the header frame one percent of the height and the body frame the
		// rest, and border and frameborder hide the divider between them.
		html.append("<frameset rows=\"1%, 99%\" border=\"0\" frameborder=\"No\">");
		// the header frame shows the article header bar of the same article and library
		ArticleHeaderIdentifier header = new ArticleHeaderIdentifier();
		header.setArticleId(articleId);
		header.setIsArticlePage(true);
		header.setLibrarySourceName(library);
		// A failed title lookup is logged and the header identifier is still used, just without a
		// title set.
		try
		{
			header.setTitle(Lookups.instance().getTextTitleFromArticleId(articleId));
		}
		catch (SQLException se)
		{
			_log.error("no title for the header of article " + articleId, se);
		}
		html.append("<frame name=\"headerFrame\" scrolling=\"No\" src=\"");
		// The converted header URL goes into the same kind of double-quoted attribute as the body
		// values, so it is escaped the same way.
		html.append(escapeAttribute(Cid2UrlConverter.convert(header)));
		html.append("\">");
		html.append("</frame>");
		html.append("<frame name=\"bodyFrame\" src=\"ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=");
		// library and query sit inside a double-quoted src attribute, so they are escaped. For
		// example, A&B is written as A&amp;B.
		html.append(articleId + "&library="+escapeAttribute(library)
			+"&query="+escapeAttribute(query));
		html.append("\">");
		html.append("</frame>");
		html.append("</frameset>");
		html.append("</html>");
        
        return html.toString();
    }

    /**
     * Each of the five attribute-sensitive characters (&, <, >, double quote, single quote) is
     * swapped for its entity, and every other character is copied unchanged. A null value becomes
     * the text "null" through String.valueOf, and an empty string gives an empty result. Example:
     * a"b becomes a&quot;b.
     */
    private static String escapeAttribute(String value)
    {
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
