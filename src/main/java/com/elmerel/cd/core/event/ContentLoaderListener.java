/*
 * Serves content protocol requests by writing a page straight into the request. It splits the URL
 * into an anchor, a path and query parameters, chooses a library id, and converts the URL to a
 * ContentIdentifier. The identifier's runtime type then picks one display method. Most display
 * methods fetch HTML from a retriever or the library's content bundle and write it as UTF-8 bytes
 * under text/html; binary elements go out as image/gif. TOC and KNav requests instead stop the
 * request at once and broadcast a message. Failures on the main path are logged and end the
 * request with REQUEST_FAILED. ARTICLE_RETRIEVER is one static instance shared by every call.
 */
package com.elmerel.cd.core.event;

import com.elmerel.atlas.contentfactory.identifiers.WorldDataIdentifier;
import com.elmerel.cd.apples.ApplesLookups;
import com.elmerel.cd.apples.ArticleTocLookupBean;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.content.ArticleRetriever;
import com.elmerel.cd.core.content.AtlasRetriever;
import com.elmerel.cd.core.content.MultimediaAssemblyRetriever;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.oec2.identifier.ApplesContentIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.AuthorIdentifier;
import com.elmerel.oec2.identifier.BinaryIdentifier;
import com.elmerel.oec2.identifier.ImportantPeopleArticleContentIdentifier;
import com.elmerel.oec2.identifier.KNav2Identifier;
import com.elmerel.oec2.identifier.MultimediaAssemblyIdentifier;
import com.elmerel.oec2.identifier.ThisDayInHistoryArticleContentIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * This is the listener for all the instruction yielding
 * protocols.
 * 
 *
 */
public class ContentLoaderListener implements ProtocolListener
{
	/**
	 * @see ProtocolListener#onOpen(ProtocolEvent)
	 */
	public void onOpen(ProtocolEvent e)
	{
		// Unlike the other listeners, the request is not stopped up front. Each branch below stops
		// it once it has sent its data or broadcast its message.
		String url = e.getURL();
		
		if(_LOG.isDebugEnabled())
		{
			_LOG.debug("onOpen: url="+url);
		}
		
		String anchor = null;
		//handle any anchors in the URL (This is not technically handled according to any 
		//URL specification so we try to do our best job at handling these cases)
		if(url.indexOf("#") != -1)
		{
			// The anchor keeps its leading '#': "x?articleId=1#sec2" gives the anchor "#sec2" and
			// the URL "x?articleId=1". It is cut off before parsing so it does not end up in the
			// last parameter value.
			anchor = url.substring(url.indexOf("#"), url.length());
			url = url.substring(0, url.indexOf("#"));
		}
			
		String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
		Map props = Url2CidConverter.parseAttributes(urlSplit[1]);
		
		ParameterHolder params = new ParameterHolder(props);
		String library = null;
		
		// With exactly one library installed, the library parameter is ignored. Otherwise a
		// non-blank library parameter wins, and a missing or blank one falls back to the current
		// library.
		if (LibraryModel.instance().getLibraries().size() == 1)
		{
			library = LibraryModel.instance().getLibrary().getId();
		}
		else
		{
			library = params.getParameter("library");
			
			if (library == null || library.trim().equals(""))
			{
				library = LibraryModel.instance().getLibrary().getId();
			}
		}

		// This is matched on the raw URL text, so such requests never reach
		// Url2CidConverter.convert. They rely on the error handling inside
		// displayAtlasUsingAssemblyId instead.
		if(url.indexOf("AtlasViaAssemblyContentIdentifier")>0)
		{
			displayAtlasUsingAssemblyId(e, params, library);
		}
		else
		{
				try
				{
				  	ContentIdentifier cid = Url2CidConverter.convert(url);
			
					PageIdentifier pid = new PageIdentifier(cid);
					// A find request carries a query parameter, which is upper-cased before it is
					// set: query=rome becomes ROME.
					String query = params.getParameter("query");
					//Check if we are dealing with a find request
					if(query != null)
					{
						pid.setQuery(query.toUpperCase());
					}
					// The anchor is null when the URL had no '#'.
					pid.setAnchor(anchor);
					
					// The bundle is looked up by the upper-cased library id. Only the binary and
					// default branches use it.
					ContentBundle bundle = ContentManager.getInstance().getContentBundle(library.toUpperCase());
				   
					// The instanceof checks run in order, so an identifier that is an instance of
					// more than one listed type goes to the first matching branch.
					if(cid instanceof TocIdentifier)
					{
					    // The request is stopped as OK before the lookup, so no page is returned
					    // here. The TOC id is mapped to an article id through the article database
					    // at the configured URL. The article's URL, plus the library parameter, is
					    // then broadcast to be opened instead.
					    e.onStopRequest(ProtocolEvent.REQUEST_OK);
					    ArticleTocLookupBean lookup = new ArticleTocLookupBean();
					    
					    String articleDbUrl = "";
					    
					    articleDbUrl = CdConfigurator.getInstance().getArticleDbUrl();
					    lookup.setDbUrl(articleDbUrl);
					    Integer articleId = lookup.getArticleId(((TocIdentifier)cid).getTocId());
					    //create an ArticleIdentifier for the looked up article
					    ArticleIdentifier aid = new ArticleIdentifier(articleId.intValue());
					    String tocUrl = Cid2UrlConverter.convert(aid);
					    
					    StringBuffer buf = new StringBuffer(tocUrl);
					    // With library EB, this appends "&library=EB" to the converted article
					    // URL, so the opened page keeps the chosen library.
					    buf.append("&library=").append(library);
					    Broadcaster.get().broadcastMessage(new OpenUrlMessage(buf.toString()));
					}
					else if(cid instanceof BinaryIdentifier) //Display a binary element
					{
						displayBinaryElement( e, pid, bundle );
					}
					else if(cid instanceof AtlasDisplayIdentifier) //Display main Atlas Page
					{
						displayAtlas( e, params, cid, library );
					}
					else if(cid instanceof ArticleIdentifier) //Display a main article page
					{
						displayArticle( e, pid, library );
					}
					else if(cid instanceof AuthorIdentifier)
					{
						displayAuthor( e, pid, library );
					}
					else if(cid instanceof WorldDataIdentifier)
					{
						// World data ignores the chosen library. It uses "STANDARD" only when the
						// current library is the Library.STANDARD instance, compared by reference,
						// and "EB" in every other case.
						if(LibraryModel.instance().getLibrary() == Library.STANDARD)
						{
							displayWorldData( e, pid, "STANDARD" );
						}
						else
						{
							displayWorldData( e, pid, "EB" );
						}
					}
					else if(cid instanceof MultimediaAssemblyIdentifier)
					{
						displayMultimediaAssembly( e, pid, library );
					}
					else if(cid instanceof KNav2Identifier) //Display main KNav Page.
					{
						displayKNav( e, cid );
					}
					else if(cid instanceof TopicMapIdentifier) //Display a topic map
					{
						displayTopicMap( e, pid, library );
					}
					else if(cid instanceof AssemblyIdentifier)//Display any assembly (for example Book or Timeline)
					{
						displayAssembly( e, pid, library );
					}
					else if(cid instanceof ApplesContentIdentifier)
					{
					     // The library id is set on the Apples identifier before the lookup maps
					     // it to an article identifier. The page is then served as an ordinary
					     // article through a new PageIdentifier, on which the query and anchor set
					     // above are not set.
					     ApplesContentIdentifier appleId = (ApplesContentIdentifier)pid.getDelegateContentIdentifier();
						appleId.setLibraryId(library);
						ApplesLookups apples = new ApplesLookups();
						ArticleIdentifier aid = apples.getArticleIdentifierForApplesIdentifier(appleId);
						pid = new PageIdentifier(aid);
						displayArticle( e, pid, library );
					}
					else if(cid instanceof ThisDayInHistoryArticleContentIdentifier || cid instanceof ImportantPeopleArticleContentIdentifier) //Display home page dynamic content
					{
						displayHomeDynamicContent( e, pid, library );
					}
					else 
					{
						displayDefault( e, pid, bundle );
					}
				} 
				catch (Exception e1) 
				{
					// Any exception from conversion, lookup or display lands here. It is logged
					// with its stack trace, and the request ends as REQUEST_FAILED.
					_LOG.error("unable to display request content", e1);
					e.onStopRequest(ProtocolEvent.REQUEST_FAILED);
				}
			}
	}
	
	private void displayKNav(ProtocolEvent e, ContentIdentifier cid)
	{
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
		KNav2Identifier kid = (KNav2Identifier)cid;
		// An article id of zero or more launches KNav at that article. A negative id launches it
		// with no article.
		if(kid.getArticleId() >= 0)
		{
		  	Broadcaster.get().broadcastMessage(new LaunchKNav2Message(new ArticleIdentifier(kid.getArticleId())));
		}
		else
		{
	  		Broadcaster.get().broadcastMessage(new LaunchKNav2Message());
		}
	}


	private void displayDefault( ProtocolEvent e, PageIdentifier pid, ContentBundle bundle ) throws ContentFactoryException, UnsupportedEncodingException, IOException
	{
		// The cast requires the chained factory to return an HtmlElement. Any other element type
		// throws ClassCastException, which the catch in onOpen turns into REQUEST_FAILED.
		HtmlElement bel = (HtmlElement)bundle.getChainedContentFactory().getContentElement( pid );
		e.onStartRequest("text/html");
		// Pages are sent as UTF-8 bytes under the text/html type, with the base the retrievers give
		// the pages of the content stylesheets (their scripts and style sheets are in html/).
		e.onDataAvailable(ARTICLE_RETRIEVER.setBaseTag(bel.getAsString()).getBytes("UTF8"));
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}

	private void displayArticle(ProtocolEvent e, PageIdentifier pid, String library) throws IOException, UnsupportedEncodingException
	{
		byte[] utf8Bytes = null;
		HtmlElement hel = ARTICLE_RETRIEVER.getArticle(pid, library);
		// Every page-writing method follows the same order: onStartRequest with the content type,
		// onDataAvailable with the whole body in one call, then onStopRequest.
		e.onStartRequest("text/html");
		String htmlStr = hel.getAsString();
		// "UTF8" is a Java alias for UTF-8, which every Java platform must support, so the
		// declared UnsupportedEncodingException is not expected here.
		utf8Bytes = htmlStr.getBytes("UTF8");
		e.onDataAvailable(utf8Bytes);
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}
	
	private void displayAuthor(ProtocolEvent e, PageIdentifier pid, String library) throws IOException, UnsupportedEncodingException
	{
		byte[] utf8Bytes = null;
		// The same shared ARTICLE_RETRIEVER serves articles, authors, topic maps, world data and
		// home-page content, as well as the base tag in displayDefault.
		HtmlElement hel = ARTICLE_RETRIEVER.getAuthor(pid, library);
		e.onStartRequest("text/html");
		String htmlStr = hel.getAsString();
		utf8Bytes = htmlStr.getBytes("UTF8");
		e.onDataAvailable(utf8Bytes);
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}
	
	
	private void displayTopicMap(ProtocolEvent e, PageIdentifier pid, String library) throws IOException, UnsupportedEncodingException
	{
		byte[] utf8Bytes = null;
		HtmlElement hel = ARTICLE_RETRIEVER.getTopicMap(pid, library);
		e.onStartRequest("text/html");
		String htmlStr = hel.getAsString();
		utf8Bytes = htmlStr.getBytes("UTF8");
		e.onDataAvailable(utf8Bytes);
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}


	private void displayWorldData(ProtocolEvent e, PageIdentifier pid, String library) throws IOException, UnsupportedEncodingException
	{
		byte[] utf8Bytes = null;
		HtmlElement hel = ARTICLE_RETRIEVER.getWorldData(pid, library);
		e.onStartRequest("text/html");
		String htmlStr = hel.getAsString();
		utf8Bytes = htmlStr.getBytes("UTF8");
		e.onDataAvailable(utf8Bytes);
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}

	private void displayMultimediaAssembly(ProtocolEvent e, PageIdentifier pid, String library) throws IOException, UnsupportedEncodingException
	{
		byte[] utf8Bytes = null;
		// A new MultimediaAssemblyRetriever is created for each request, unlike the shared article
		// retriever.
		MultimediaAssemblyRetriever mar = new MultimediaAssemblyRetriever();		
		HtmlElement hel = mar.getMultimediaAssembly(pid, library);
		e.onStartRequest("text/html");
		String htmlStr = hel.getAsString();
		utf8Bytes = htmlStr.getBytes("UTF8");
		e.onDataAvailable(utf8Bytes);
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}


	private void displayAssembly(ProtocolEvent e, PageIdentifier pid, String library) throws IOException, UnsupportedEncodingException
	{
		byte[] utf8Bytes = null;
		MultimediaAssemblyRetriever mar = new MultimediaAssemblyRetriever();		
		HtmlElement hel = mar.getAssembly(pid, library);
		e.onStartRequest("text/html");
		String htmlStr = hel.getAsString();
		utf8Bytes = htmlStr.getBytes("UTF8");
		e.onDataAvailable(utf8Bytes);
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}

	private void displayAtlas( ProtocolEvent e, ParameterHolder params, ContentIdentifier cid, String library ) throws ContentFactoryException, IOException, UnsupportedEncodingException
	{
		byte[] utf8Bytes = null;
		HtmlElement element = null;
		AtlasRetriever retriever = new AtlasRetriever();
		// Unlike the article pages, the atlas main page gets the raw identifier and the parsed
		// parameters rather than the PageIdentifier. As a result, the query and anchor set on the
		// PageIdentifier do not reach it.
		element = retriever.getMainPage( cid, params, library );
		e.onStartRequest("text/html");
		String htmlStr = element.getAsString();
		utf8Bytes = htmlStr.getBytes("UTF8");
		e.onDataAvailable(utf8Bytes);
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}

	private void displayBinaryElement( ProtocolEvent e, PageIdentifier pid, ContentBundle bundle ) throws ContentFactoryException, IOException
	{
		// A null element ends the request as REQUEST_FAILED with no data. Any element found is
		// sent with the type image/gif, whatever its bytes are.
		BinaryElement bel = (BinaryElement)bundle.getChainedContentFactory().getContentElement(pid);
		if(bel != null)
		{
			e.onStartRequest("image/gif");
			e.onDataAvailable(bel.getAsByteArray());
			e.onStopRequest(ProtocolEvent.REQUEST_OK);
		}
		else
		{
			e.onStopRequest(ProtocolEvent.REQUEST_FAILED);
		}
	}

	private void displayAtlasUsingAssemblyId(ProtocolEvent e, ParameterHolder params, String library)
	{
		try
		{
			AtlasRetriever retriever = new AtlasRetriever();
			// Only the parsed parameters and the library reach the retriever here. No
			// ContentIdentifier or anchor is built on this path.
			HtmlElement element = retriever.getAtlasViaAssembly(params, library);
			e.onStartRequest("text/html");
			String htmlStr = element.getAsString();
			e.onDataAvailable(htmlStr.getBytes("UTF8"));
			e.onStopRequest(ProtocolEvent.REQUEST_OK);
		}
		catch(Exception cfe)
		{
			// A failure here goes to standard error rather than the log, and the request ends
			// with REQUEST_FAILED.
			cfe.printStackTrace();
			e.onStopRequest(ProtocolEvent.REQUEST_FAILED);
		}
	}
    
	private void displayHomeDynamicContent(ProtocolEvent e, PageIdentifier pid, String library ) throws IOException, UnsupportedEncodingException
	{
		// Home-page dynamic content, such as this-day-in-history and important-people items, is
		// written as a full text/html response like any article page.
		HtmlElement hel = ARTICLE_RETRIEVER.getHomeDynamicContent(pid, library);
		e.onStartRequest("text/html");
		String htmlStr = hel.getAsString();
		e.onDataAvailable(htmlStr.getBytes("UTF8"));
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
	}

	// shared retriever for article content
	private final static ArticleRetriever ARTICLE_RETRIEVER = new ArticleRetriever();

	// this classes LOG
	private final static Category _LOG = Category.getInstance( ContentLoaderListener.class );
}
