/*
 * Serves gist: URLs for the embedded browser by rewriting the scheme to ebcid:, turning the result
 * into a page identifier and fetching the page from the content bundle of the library currently
 * held by LibraryModel. The HTML is streamed back through the event as one UTF-8 block. Any
 * exception is only logged, so no stop request is sent.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import org.apache.log4j.Category;

public class GistLoaderListener
  implements ProtocolListener
{
  public void onOpen(ProtocolEvent e)
  {
    try {
      // replaceFirst changes only the first match, so "gist:a/gist:b" becomes "ebcid:a/gist:b".
      String urlConverted = e.getURL().replaceFirst("gist:", "ebcid:");

      ContentIdentifier cid = Url2CidConverter.convert(urlConverted);
      PageIdentifier pid = new PageIdentifier(cid);

      ContentBundle bundle = ContentManager.getInstance().getContentBundle(LibraryModel.instance().getLibrary().getId());
      HtmlElement content = (HtmlElement)bundle.getChainedContentFactory().getContentElement(pid);

      // The start, data and stop calls must run in this order.
      e.onStartRequest("text/html");
      e.onDataAvailable(content.getAsString().getBytes("UTF8"));

      e.onStopRequest(ProtocolEvent.REQUEST_OK);
    }
    catch (Exception ex)
    {
      _LOG.error("exception caught while obtaining gist content", ex);
    }
  }
  private static final Category _LOG = Category.getInstance(GistLoaderListener.class);
}
