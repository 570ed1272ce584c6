/*
 * Handles browse requests. It picks a library, makes it the current library in LibraryModel, and
 * broadcasts an OpenFileUrlMessage for a local browse page aimed at the BrowseResultsPanel target.
 * The library is the text after the first '?' in upper case, or the current library's id when that
 * text is absent or blank. The page is chosen from marker letters found anywhere in the URL.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.message.OpenFileUrlMessage;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

public class BrowseCachedLoaderListener implements ProtocolListener
{

  public void onOpen(ProtocolEvent e)
  {
    // immediately return... we handle it now and aren't passing it on...
    e.onStopRequest(ProtocolEvent.REQUEST_OK);
    // The request is stopped as OK before any lookup, so the browse page reaches the panel only
    // through the broadcast message.
    String url = e.getURL();

    String library = getLibrary(e.getURL());
    
    LibraryModel.instance().setLibrary(Library.getLibraryForId(library));
    
    String browseFileUrl = getUrlForLibrary(url, library.trim());

    OpenFileUrlMessage message = new OpenFileUrlMessage(browseFileUrl);
    message.setTarget("BrowseResultsPanel");
    Broadcaster.get().broadcastMessage(message);
  }

  private String getLibrary(String url)
  {
    if(url != null && url.indexOf("?") != -1)
    {
       // Everything after the first '?' is used as the library id, with no key=value parsing. For
       // example "browse?ebk" gives "EBK".
       String library = url.substring(url.indexOf("?") +1 , url.length());
       
       if (library != null && !library.trim().equalsIgnoreCase(""))
       {
           library = library.toUpperCase();
          return library;
       }
    }

    // returns library installed
    return LibraryModel.instance().getLibrary().getId();
  }

  private String getUrlForLibrary(String url, String library)
  {
    String libraryStr = null;
    
    // Markers are matched case-sensitively against the whole URL, including the library text. The
    // first hit wins in the order CS, YR, SB, MM, so a URL containing both CS and MM gets the CS
    // page.
    if (url.indexOf("CS")>-1)
    {
        return "html/CSbrowse.html";
    }
    
    if (url.indexOf("YR")>-1)
    {
        return "html/yirbrowse.html";
    }
    
    if (url.indexOf("SB")>-1)
    {
      if (library.indexOf("EBK") >-1)
      {
        libraryStr = "EBK";
      }
      else if (library.indexOf("EBI") >-1)
      {
          libraryStr = "EBI";
      }

      // The SB page name uses the full trimmed library id: library "EBK" gives
      // html/SBEBKbrowse.html.
      return "html/SB" + library +  "browse.html";
    }

    if (url.indexOf("MM")>-1)
    {
      libraryStr = "EB";
      // For MM, an id containing EBK is cut down to "EBK", or else one containing EBI to "EBI";
      // any other id is used whole. For example "EBI2" gives html/MMEBIbrowse.html.
      if (library.indexOf("EBK") >-1)
      {
        library = "EBK";
      }
      else if (library.indexOf("EBI") >-1)
      {
        library = "EBI";
      }

      return "html/MM" + library +  "browse.html";
    }

    return "html/classicbrowse.html";
  }
}
