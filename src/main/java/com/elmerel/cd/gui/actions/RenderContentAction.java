/*
 * Broadcasts a render request for a content identifier fixed at construction.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.FeaturesContentIdentifier;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

/**
 * Renders the given content identifier
 * 
 */
public class RenderContentAction extends BroadcastMessageAction
{

  public RenderContentAction(ContentIdentifier cid)
  {
    super(new RenderContentRequest(cid));
  }
  
  /**
   * Shared action that renders the features content through that identifier's own shared INSTANCE.
   */
  public final static RenderContentAction FEATURES = new RenderContentAction(FeaturesContentIdentifier.INSTANCE);
}
