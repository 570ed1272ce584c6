/*
 * Opens the atlas view in response to a protocol request. An optional library query parameter
 * first switches the library in the shared LibraryModel. The current library's content source and
 * an atlas identifier are then wrapped in a display identifier and broadcast as a render request.
 * A ContentFactoryException is logged and nothing is broadcast.
 */
package com.elmerel.cd.core.event;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.util.Map;

import org.apache.log4j.Category;

/**
 * Loads atlas based on default library
 */
public class OpenAtlasLoaderListener implements ProtocolListener
{
  private static final Category _LOG = Category.getInstance(OpenAtlasLoaderListener.class.getName());
  private static final DbAtlasContentFactory _DB_ATLAS_FACTORY = new DbAtlasContentFactory();
  private Library _library;
  /**
   * Never reassigned in this class, so every request asks the factory for the identifier built
   * from 0.
   */
  private int _geogId = 0;

  public void onOpen(ProtocolEvent e)
  {
    // The request is closed before any work, so a later failure does not leave it open.
    e.onStopRequest(ProtocolEvent.REQUEST_OK);

    String[] urlSplit = Url2CidConverter.splitOnQuestionMark(e.getURL());

    // Index 1 holds the query string, so the URL is expected to contain a question mark.
    Map props = Url2CidConverter.parseAttributes(urlSplit[1]);
    String libraryStr = (String)props.get("library");
    if (libraryStr != null)
    {
      Library lib = Library.getLibraryForId(libraryStr.toUpperCase());
      LibraryModel.instance().setLibrary(lib);
    }
    // Read after the optional switch, so it reflects any library named in the URL.
    _library = LibraryModel.instance().getLibrary();

    try
    {
      AtlasContentIdentifier cid = _DB_ATLAS_FACTORY.createAtlasContentIdentifier(_geogId);
      AtlasDisplayIdentifier adi = new AtlasDisplayIdentifier(_library.getContentSource(), cid);

      Broadcaster.get().broadcastMessage(new RenderContentRequest(adi));
    }
    catch (ContentFactoryException ex)
    {
      _LOG.error("ContentFactoryException in onOpen", ex);
    }
  }
}
