/*
 * Fetches content pages for a library and returns them as HTML ready for display. Each method
 * follows the same path: it looks up the library's content bundle, asks the bundle's chained
 * content factory for the element named by the page identifier, runs it through the inherited
 * prepHtmlString, and wraps the result in a new HtmlElement. The article, author, world data and
 * topic map methods cast the page identifier's delegate to an expected type and tag the result
 * with it, so the delegate must be of that type. The home content method tags the result with the
 * page identifier itself.
 */
package com.elmerel.cd.core.content;

import com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.AuthorIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

import org.apache.log4j.Category;

public class ArticleRetriever extends BaseRetriever {
	
	public ArticleRetriever() {
		
	}
	
	public HtmlElement getArticle(PageIdentifier pid, String library) {
		// Because this cast comes before the try, a delegate of another type throws
		// ClassCastException to the caller instead of being logged.
		ArticleIdentifier aid = (ArticleIdentifier) pid.getDelegateContentIdentifier();
		// Stays null when the content factory throws, so the caller still gets an element, holding
		// null HTML, rather than an exception.
		String articleHtml = null;
		try {
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(library);
			HtmlElement element = (HtmlElement)bundle.getChainedContentFactory().getContentElement(pid);		
			articleHtml = this.prepHtmlString(element, library);
		} catch (ContentFactoryException cfe) { _LOG.error("exception caught while obtaining article", cfe); }
		
		// Logs the full prepared HTML only when debug logging is enabled.
		if (_LOG.isDebugEnabled()) _LOG.debug(articleHtml);
		   
		return new HtmlElement(aid, articleHtml);
	}

	public HtmlElement getAuthor(PageIdentifier pid, String library) {
		AuthorIdentifier aid = (AuthorIdentifier) pid.getDelegateContentIdentifier();
		String authorHtml = null;
		try {
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(library);
			HtmlElement element = (HtmlElement)bundle.getChainedContentFactory().getContentElement(pid); 
			authorHtml = this.prepHtmlString(element, library);
		} catch (ContentFactoryException cfe) { _LOG.error("exception caught while obtaining author", cfe); }
		
		if (_LOG.isDebugEnabled()) _LOG.debug(authorHtml);
		   
		return new HtmlElement(aid, authorHtml);
	}

	public HtmlElement getWorldData(PageIdentifier pid, String library) {
		WorldDataIdentifier wdid = (WorldDataIdentifier) pid.getDelegateContentIdentifier();
		String htmlbody = null;
		   
		try{
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(library);
			HtmlElement element = (HtmlElement)bundle.getChainedContentFactory().getContentElement(pid); 
			htmlbody = this.prepHtmlString(element, library);
		} catch (ContentFactoryException cfe) { _LOG.error("exception caught while obtaining world data", cfe); }
		return new HtmlElement(wdid, htmlbody);
	}
	
	public HtmlElement getTopicMap(PageIdentifier pid, String library) {
	      
		TopicMapIdentifier tmid = (TopicMapIdentifier)pid.getDelegateContentIdentifier();
	      
		String articleHtml = null;
	      
		try
		{
                        // Same bundle lookup as the other methods; a ContentFactoryException
                        // leaves the HTML null.
                        ContentBundle bundle = ContentManager.getInstance().getContentBundle(library);
                        HtmlElement element = (HtmlElement)bundle.getChainedContentFactory().getContentElement(pid);            
                        articleHtml = this.prepHtmlString(element, library);
		}
		catch (ContentFactoryException cfe)
		{ 
			_LOG.error("exception caught while obtaining topic map type article", cfe); 
		}
	   
		return new HtmlElement(tmid, articleHtml);
	}
	
	public HtmlElement getHomeDynamicContent(PageIdentifier pid, String library) {
		
		String articleHtml = null;
	      
		try
		{
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(library);
			HtmlElement element = (HtmlElement)bundle.getChainedContentFactory().getContentElement(pid);			
			articleHtml = this.prepHtmlString(element, library);
		}
		catch (ContentFactoryException cfe)
		{ 
			_LOG.error("exception caught while obtaining home dynamic content", cfe); 
		}
	   
		// Here the page identifier itself tags the result and no delegate cast is made, so any
		// page identifier is accepted.
		return new HtmlElement(pid, articleHtml);
	}
	

	private static final Category _LOG = Category.getInstance(ArticleRetriever.class);
}
