/*
 * Streams an HTML page of search-result links into the embedded browser when a protocol request
 * opens. The constructor subscribes to SearchResultsAvailable and keeps the latest hit list in
 * _hits, and onOpen sends nothing until a list has arrived. onOpen writes the head, then gets the
 * hits from getSearchResultHtml in windows of ten, then writes the closing tags and ends the
 * request.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.message.SearchResultsAvailable;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.io.UnsupportedEncodingException;

public class DictionaryThesaurusLoaderListener implements ProtocolListener {

	/**
	 * Read once when the listener is built, and every content bundle lookup uses this id.
	 */
	String currentLibrary = LibraryModel.instance().getLibrary().getId();

	HitListContent _hits = null;
	
	//limit to stop dictionary/thesaurus searches at
	private static final int SEARCH_RESULT_CAP_AT = 1000;
	
	public DictionaryThesaurusLoaderListener() {
		Broadcaster.get().registerListener(SearchResultsAvailable.INSTANCEOF, new MessageListener() {
				public void handleMessage( Message msg ) {
					SearchResultsAvailable result = (SearchResultsAvailable)msg;
					
					// Each new result set replaces the old one, and onOpen reads whichever arrived
					// last.
					_hits = result.getSearchResults();
				}
			});
	}

	String queryTerm = "";

	public void onOpen(ProtocolEvent e) {
		e.getURL();
	
		if(null != _hits) {		
			e.onStartRequest("text/html");
	
			int start = 0;
			int window = 10;
		
			try {
				try
				{
					StringBuffer htmlbuf = new StringBuffer("<html>");
					htmlbuf.append(ResultSetDisplay.getHeadSection());
					htmlbuf.append("<body><table><tr><td width=\"246\">");	
					
					byte[] utf8Bytes = htmlbuf.toString().getBytes("UTF8");
					e.onDataAvailable(utf8Bytes);
					
					// This always makes 100 calls (start 0, 10 … 990), whatever the hit count.
					// With 25 hits the calls at 0, 10 and 20 return 10, 10 and 5 links, and the
					// rest return empty strings.
					while (start < SEARCH_RESULT_CAP_AT) {
						String html = getSearchResultHtml(_hits, start, window);
						utf8Bytes = html.getBytes("UTF8");
						e.onDataAvailable(utf8Bytes);
						start += window;
					}
				}
				catch (UnsupportedEncodingException ue)
				{
					ue.printStackTrace();
				}
		
				// Reached even after an encoding failure above, so the table and page are still
				// closed.
				String html = "</td></tr></table></body></html>";
				
				e.onDataAvailable(html.getBytes("UTF8"));
	
				e.onStopRequest(ProtocolEvent.REQUEST_OK);
			}
			catch(Exception ex) {
				// Any other failure lands here and skips onStopRequest.
				ex.printStackTrace();
			}
		}
	}
	
	public String getSearchResultHtml(HitListContent hits, int start, int window) {
		
		StringBuffer html = new StringBuffer();
		
		try {		
			ContentBundle bundle = ContentManager.getInstance().getContentBundle(currentLibrary);
			
			String url = null;
	
			// Stops at the end of the window or of the hit list, whichever comes first, so a
			// window past the last hit adds nothing.
			for (int i = start; i < hits.getTotalResultCount() && i < start+window; i++) {
				try {
				
				ContentIdentifierTuple result = hits.getResult(i);
	
				HtmlElement htmlElement = (HtmlElement)bundle.getChainedContentFactory().getContentElement(result.getSummaryIdentifier());
				
				// The link goes to the delegate of the hit's page identifier, while its text is
				// the summary element's HTML.
				ContentIdentifier delegateId = ((PageIdentifier)hits.getResult(i).getContentIdentifier()).getDelegateContentIdentifier();
				
				url = Cid2UrlConverter.convert(delegateId);
	
				html.append("<P class=\"hit\" ");  //$NON-NLS-2$
				html.append(ResultSetDisplay.HIGHLIGHT_STR).append(">");
				html.append("<a href=\"");
				html.append(url);
				html.append("\">");
				html.append(htmlElement.getAsString());
				html.append("</a></P>"); //$NON-NLS-1$
				} catch (ContentFactoryException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any other exception ends the loop, and the links built so far are still returned.
			e.printStackTrace();
		}		
	
		return html.toString();
	}

}
