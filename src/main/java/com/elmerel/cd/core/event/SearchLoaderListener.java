package com.elmerel.cd.core.event;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.gui.knav2.KNav2Model;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.HitListWrapper;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * Listener for internal urls to load new "hit list items" into the hit list pane.
 *
 * <p>When the user clicks the "Show All Results" link, the url
 * "search:search?ct=(content type)&query=(query)&count=(count)" is loaded.
 *
 * <p>This listener intercepts protocol event and supplies the appropriate number
 * of hits based on this "count" parameter. The brainstormer scripts are included
 * in the HTML results in the form of onMouseOver/onMouseOut event handlers.
 */
public class SearchLoaderListener implements ProtocolListener
{
   /**
    * Rows are rendered in batches of at most this many per call to getSearchResultHtml.
    */
   private static final int _SEARCH_RESULTS_FETCH_SIZE = 10;
   private static final ResourceBundle _RESOURCE_BUNDLE = LocaleModel.instance().getResourceBundle("SearchResultsBundle");
   /**
    * Placeholders {0} to {7} match the indexes of searchResultArgs in getSingleResultHtml. A
    * doubled single quote produces one literal quote, so {3} ends up inside a JavaScript string
    * a='...'.
    */
   private static final String _SEARCH_RESULT_FORMAT =
         "<p class=\"hit\" id=\"{7}\" onMouseover=\"this.style.backgroundColor=''#{0}''{1};a=''{3}''\" onMouseOut=\"this.style.backgroundColor=''#FFFFFF''{2};a=null;\" onClick=\"s(event)\">{4}{5}{6}</p>";

   /**
    * Opening row tag with the highlight attributes. It replaces plain "<TR>" in non-article
    * summaries.
    */
   private static final String _EVERYTHING_BUT_ARTICLE_TR = new StringBuffer().append("<TR class=\"hit\" ").append(ResultSetDisplay.HIGHLIGHT_STR).append(">").toString();


   /**
    * The query is URL-encoded before it is substituted, so an '&' or '=' in it cannot split the
    * parameters.
    */
   private static final String _LOAD_SEARCH_RESULTS_URL_FORMAT = "search:search?ct={0}&query={1}&count={2}";

   private static final Category _LOG = Category.getInstance(SearchLoaderListener.class);

   private HitListWrapper _hitListWrapper = null;


   /**
    * Returns the value of the last "count=" parameter, or 0 if there is none. A non-numeric value
    * throws NumberFormatException. Without a '?', indexOf gives -1 and the whole URL is scanned.
    * Example: "search:search?ct=x&query=y&count=25" gives 25.
    */
   public static int getLoadCountForUrl(String searchMoreUrl)
   {
      int count = 0;
      // get the count located after the '?'
      StringTokenizer params = new StringTokenizer(searchMoreUrl.substring(searchMoreUrl.indexOf("?") + 1), "&");
      String eachParam;
      while(params.hasMoreTokens())
      {
         eachParam = params.nextToken();
         // The test is for index 0 rather than any match, so a parameter such as "xcount=3" is not
         // taken for the count.
         if(eachParam.indexOf("count=") == 0)
         {
            count = Integer.parseInt(eachParam.substring("count=".length()));
         }
      }
      return count;
   }

   /**
    * Constructor to specify the current hit list.
    *
    * @param hitListWrapper
    */
   public SearchLoaderListener(HitListWrapper hitListWrapper)
   {
      _hitListWrapper = hitListWrapper;
   }

   /**
    * Handles search: protocol event to intercept
    * @param event
    */
   public void onOpen(ProtocolEvent event)
   {
      if (_LOG.isDebugEnabled())
      {
         _LOG.debug("SearchLoaderListener.onOpen(): url=" + event.getURL());
      }

      ContentType ct = getContentType();
      HitListContent hitListContent = _hitListWrapper.getHitListContent();
      String library = LibraryModel.instance().getLibrary().getId();

      // If either value is missing, only an error is logged and no HTML is streamed.
      if (hitListContent != null && ct != null)
      {
         //get the number hits to load
         try
         {
            int startIndex  = 0;
            int count      = getLoadCountForUrl(event.getURL());
            // Example: a count of 25 gives batches starting at 0, 10 and 20. A count of 7 gives
            // one batch of 7. With a count of 0 or less, the loop never runs, so the zero step
            // cannot loop forever.
            int loadCountAtOnce =  (count < _SEARCH_RESULTS_FETCH_SIZE) ? count : _SEARCH_RESULTS_FETCH_SIZE;

            // onStartRequest must come before any data. The finally block below closes the stream
            // even if encoding fails midway.
            event.onStartRequest("text/html");
            streamHtml(event, new StringBuffer().append("<html>").append(ResultSetDisplay.getHeadSection()).append("<body>").toString());
            for(; startIndex < count; startIndex += loadCountAtOnce)
            {
               streamHtml(event, getSearchResultHtml(hitListContent, startIndex, Math.min(loadCountAtOnce, count - startIndex), ct, library));
            }

            //add a link to load all of the search results -- this link is only shown if there are more results
            //to show, i.e. if the count of loaded results is less than the total number of results (hits)
            if(count < _hitListWrapper.getHitListContent().getHitList().getWindowSize())
            {
               // The id count + 1 continues the sequence ids given to the hit rows, which run from
               // 1 to count.
               streamHtml(event, new StringBuffer().append("<p class=\"showall\" id=\"").append(count + 1)
                    .append("\"> <img src=\"img/bcd07_all_sr_sar_arrow.png\" ")
                    .append("width=\"8\" height=\"10\" border=\"0\"/><a href=\"")
                    .append(getLoadAllSearchResultsUrl()).append("\">")
                    .append(_RESOURCE_BUNDLE.getString("searchResults.showAllResults")).append("</a></p>").toString());
            }

            streamHtml(event, "</body></html>");
         }
         catch (UnsupportedEncodingException x)
         {
            _LOG.error("UnsupportedEncodingException during onOpen", x);
         }
         finally
         {
            //close the url stream
            event.onStopRequest(ProtocolEvent.REQUEST_OK);
         }
      }
      else
      {
         _LOG.error("Illegal state: HitListContent=" + hitListContent + "; ContentType=" + ct);
      }

      return;
   }

   /**
    * Returns a url which will be used by hit lists to display the initial search results
    */
   public String getLoadInitialSearchResultsUrl()
   {
      // URL used to load the first page of hits, sized by the search instruction's initial count.
      // The count goes in as plain digits, which getLoadCountForUrl parses; MessageFormat would
      // group a number (1,000).
      return MessageFormat.format(_LOAD_SEARCH_RESULTS_URL_FORMAT,
            new Object[]
            {
               getContentType().getName(),
               URLEncoder.encode(getQuery()),
               String.valueOf(getInitialHitsCount())
            });
   }

   /**
    * Returns a url which will be used by hit lists "Show All Search Results" link.
    */
   public String getLoadAllSearchResultsUrl()
   {
      // Same format as the initial URL, but the count is the total window size, so every hit is
      // loaded.
      String url = MessageFormat.format(_LOAD_SEARCH_RESULTS_URL_FORMAT,
            new Object[]
            {
               getContentType().getName(),
               URLEncoder.encode(getQuery()),
               String.valueOf(getAllHitsCount())
            });

      if (_LOG.isDebugEnabled())
      {
         _LOG.debug("Generated \"Show All\" URL: " + url);
      }

      return url;
   }

   /**
    * Returns the <code>ContentType</code> of the search instruction behind the current hit list.
    */
   protected ContentType getContentType()
   {
      return _hitListWrapper.getSearchInstruction().getContentType();
   }

   /**
    * Gets the number of total hits from the window size of the current hit list.
    */
   protected int getAllHitsCount()
   {
      // Also used as the total in onOpen to decide whether the "Show All" link is needed.
      return _hitListWrapper.getHitListContent().getHitList().getWindowSize();
   }

   /**
    * Gets the initial count from the search instruction behind the current hit list.
    */
   protected int getInitialHitsCount()
   {
      return _hitListWrapper.getSearchInstruction().getInitialHitlistCount();
   }

   protected String getQuery()
   {
      return _hitListWrapper.getHitListContent().getHitList().getQueryDescriptor().getQuery();
   }


   /**
    * Streams the HTML to the appropriate <code>ProtocolEvent</code>.
    * @param event
    * @param html
    * @throws java.io.UnsupportedEncodingException
    */
   private void streamHtml(ProtocolEvent event, String html) throws UnsupportedEncodingException
   {
      // The page is sent as UTF-8 bytes, and "UTF8" is the Java name for that charset.
      event.onDataAvailable(html.getBytes("UTF8"));
   }

   /**
    * Renders hits from startIndex up to startIndex + count - 1, stopping early at the total result
    * count. Row ids start at startIndex + 1; for example, startIndex 10 gives ids from 11. On any
    * exception, the error is logged and the rows built so far are returned.
    */
   private String getSearchResultHtml(HitListContent hitListContent, int startIndex, int count, ContentType ct, String library)
   {
      StringBuffer html = new StringBuffer();
      try
      {
         ContentBundle contentBundle = ContentManager.getInstance().getContentBundle(library);
         ContentType contentType = getContentType();
         int seqId = startIndex+1; //initial sequence number
         for(int i=startIndex; i < hitListContent.getTotalResultCount() && i < (startIndex + count); i++)
         {
            ContentIdentifierTuple ciTuple = hitListContent.getResult(i);
            html.append(getSingleResultHtml(ciTuple, contentBundle, contentType, library, seqId++));
         }
      }
      catch(Exception x)
      {
         _LOG.error("Exception encountered in getSearchResultHtml", x);
      }

      if (_LOG.isDebugEnabled())
      {
         _LOG.debug("Search html: " + html.toString());
      }

      return html.toString();
   }


   /**
    * This method builds a single result entry for the search results table
    * using the search result wrapper html and the passed in display values.
    *
    * @param ciTuple             the result tuple from the hit list
    * @param bundleToUse         the bundle which we need to use
    * @param contentType         the content type of the search
    * @param library             the library we are in; this is needed for cid2urlconversion
    * @param id                  the sequence number of the entry
    * @return                    the formatted search result queue row entry
    */
   private String getSingleResultHtml(ContentIdentifierTuple ciTuple, ContentBundle bundleToUse, ContentType contentType, String library, int id) throws Exception
   {

      // The order of this array must match the placeholders in _SEARCH_RESULT_FORMAT. Arguments
      // are substituted as-is and not reparsed, so quotes inside them need no doubling.
      String[] searchResultArgs = new String[]
      {
         //0
         ResultSetDisplay.getBackgroundHighlightColor(),
         //1
         getShowGistScript(ciTuple, contentType, library),
         //2
         getHideGistScript(contentType),
         //3
         createArticleLink(ciTuple, library),
         //4
         getSummaryHtml(ciTuple, bundleToUse, contentType),
         //5
         getBrainstormerLink(ciTuple, contentType, library),
         //6
         getSpacer(contentType),
         //7
         String.valueOf(id)
      };

      //generate the search results row html based on the above arguments
      return MessageFormat.format(_SEARCH_RESULT_FORMAT, searchResultArgs);
   }

   /**
    * Returns an empty string, so the mouse-over handler only sets the colour and the variable a.
    */
   private String getShowGistScript(
         ContentIdentifierTuple ciTuple,
         ContentType contentType,
         String library
   )
   {
      return "";
   }

   private String getHideGistScript(ContentType contentType)
   {
      return "";
   }

   /**
    * Returns an empty string if the cast or the conversion fails. The library parameter is
    * appended only after a successful conversion.
    */
   private String createArticleLink(ContentIdentifierTuple ciTuple, String library)
   {
      StringBuffer link = new StringBuffer();

      try
      {
         PageIdentifier pageId = (PageIdentifier) ciTuple.getContentIdentifier();
         ContentIdentifier contentId = pageId.getDelegateContentIdentifier();
         link.append(Cid2UrlConverter.convert(contentId));
         //add the library parameter
         link.append("&library=").append(library);
      }
      catch (Exception e)
      {
         _LOG.error("Could not convert identifier to URL: ",  e);
      }
      return link.toString();
   }

   /**
    * Returns an empty string if the element cannot be loaded. replaceAll matches the exact,
    * case-sensitive text "<TR>", so "<tr>" is left unchanged.
    */
   private String getSummaryHtml(ContentIdentifierTuple ciTuple, ContentBundle bundleToUse, ContentType contentType)
   {
      String html = "";
      try
      {
         HtmlElement element = (HtmlElement) bundleToUse.getChainedContentFactory().getContentElement(ciTuple.getSummaryIdentifier());
         // get the html from the element
         html = element.getAsString();
         //replace all "<TR>" occurrences with the hit row markup for non-article content
         if(!contentType.equals(ContentType.ARTICLE))
         {
            html = html.replaceAll("<TR>", _EVERYTHING_BUT_ARTICLE_TR);
         }
      }
      catch (Exception e)
      {
         _LOG.error("Unable to get result html", e);
      }

      return html;
   }

   private String getBrainstormerLink(ContentIdentifierTuple ciTuple, ContentType contentType, String library)
   {
      String link = "";
   
      // Only articles in the library "eb" can get a Brainstormer link. The casts below sit outside
      // the try block, so a failed cast ends the whole current batch in getSearchResultHtml.
      if(contentType.equals(ContentType.ARTICLE) && "eb".equalsIgnoreCase(library))
      {
         //if we are in an article and in the encyclopedia
         PageIdentifier pageId = (PageIdentifier) ciTuple.getContentIdentifier();
         ArticleIdentifier articleId = (ArticleIdentifier) pageId.getDelegateContentIdentifier();
         try
         {
            //check if we are really in Brainstormer
            if(KNav2Model.getInstance().isNode(articleId))
            {
               //if we are, we add the script
               StringBuffer script = new StringBuffer();
               // The single quotes nest inside the double-quoted onMouseover attribute. The
               // variable k holds the message URL for s(event) to use on click.
               script
                     .append("<span class=\"knav\"><a class=\"knav\" onMouseover=\"k='")
                     .append("message:com.elmerel.cd.message.LaunchBrainMessage?articleId=")
                     .append(articleId.getArticleId()).append("&tocId=").append(articleId.getTocId())
                     .append("';ShowIt('Click to search BrainStormer', event, 20, 0, 1);\"")
                     .append(" onMouseout=\"k=null;LoseIt();\" href=\"javascript:s(event);\">")
                     .append("&nbsp;</a></span>");
               link = script.toString();
            }
         }
         catch (Exception x)
         {
            _LOG.error("error occurred looking up node in brainstormer", x);
         }
      }

      return link;
   }

   private String getSpacer(ContentType contentType)
   {
      String spacer = "";
      // Image and media rows get a clearing break so the next row starts below any floated
      // content.
      if(contentType.equals(ContentType.IMAGE) || contentType.equals(ContentType.MEDIA))
      {
         spacer = "<br clear=\"all\"/>";
      }
      return spacer;
   }

}
