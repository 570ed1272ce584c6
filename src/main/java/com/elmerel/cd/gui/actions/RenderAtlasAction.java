/*
 * Broadcasts a request to render the atlas. When fired, it picks the library given at construction
 * or, failing that, the current one from the library model. It then builds an atlas content
 * identifier for a geography id through a shared database factory and pairs it with that library's
 * content source. A failure from the factory is logged, and nothing is broadcast.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Category;

/**
 * Renders the atlas library.
 * 
 */
public class RenderAtlasAction extends AbstractAction
{
  private static final Category LOG = Category.getInstance(RenderAtlasAction.class);
  private static final DbAtlasContentFactory DB_ATLAS_FACTORY = new DbAtlasContentFactory();
  /**
   * Geography id passed to the factory. Constructors that take none leave it at 0.
   */
  private int _geogId = 0;
  /**
   * Stays null unless a constructor sets it, in which case the current library is looked up each
   * time the action fires.
   */
  private Library _library;
  
  public RenderAtlasAction() 
  {
    super("RenderAtlasAction");
  }

  public RenderAtlasAction(int geogId)
  {
    super("RenderAtlasAction");
    _geogId = geogId;
  }
  
  public RenderAtlasAction(Library library)
  {
    super("RenderAtlasAction");
    _library = library;
  }
  
  public RenderAtlasAction(Library library, int geogId)
  {
    super("RenderAtlasAction");
    _library = library;
    _geogId = geogId;
  }

  public void actionPerformed(ActionEvent event)
  {
        
    try
    {
      Library libraryToOpen = null;
      
      // The library is resolved when the action fires, not when it is constructed, so an action
      // built without one follows later changes to the current library.
      if (_library != null)
      {
        libraryToOpen = _library;
      } 
      else 
      {
        libraryToOpen = LibraryModel.instance().getLibrary();
      }
      
      AtlasContentIdentifier cid = DB_ATLAS_FACTORY.createAtlasContentIdentifier(_geogId);
      AtlasDisplayIdentifier adi = new AtlasDisplayIdentifier(libraryToOpen.getContentSource(), cid);
      Broadcaster.get().broadcastMessage(new RenderContentRequest(adi));
    } catch (ContentFactoryException cfe )
    {
      // If the identifier cannot be created, the render request is skipped and the error is only
      // logged.
      LOG.error("Contentfarctoryexception thrown while creating world identifier to start atlas", cfe);
    }
  }
}
