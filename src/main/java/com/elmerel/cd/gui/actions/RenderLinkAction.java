/*
 * Broadcasts a render request for a URL string held by the action. The string is wrapped in a URL
 * identifier only when the action fires. Several shared instances cover fixed links.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;

import javax.swing.AbstractAction;

import org.apache.log4j.Category;

public class RenderLinkAction extends AbstractAction
{
  private static final Category LOG = Category.getInstance(RenderLinkAction.class);
  
  /**
   * These strings begin with an http: prefix followed by a relative or path-only part, and they
   * are passed to URLIdentifier exactly as written.
   */
  public final static RenderLinkAction EB_TIMELINES = new RenderLinkAction("http:timeline/eb.html");
  public final static RenderLinkAction EBI_TIMELINES = new RenderLinkAction("http:timeline/ebi.html");
  public final static RenderLinkAction EBK_TIMELINES = new RenderLinkAction("http:timeline/ebk.html");
  public final static RenderLinkAction FILM_HISTORY = new RenderLinkAction("http:/OecWebapp/bcd/eb/article?eu=119924");
  public final static RenderLinkAction PRONUNCIATION_GUIDE = new RenderLinkAction("http:pronunciation.html");
  
  private String _url = null;
  
  public RenderLinkAction(String url)
  {
    super("RenderLinkAction");
    _url = url;
  }
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // A new identifier is built on every fire, so a string that URLIdentifier rejects as
      // malformed only shows up here, at fire time, and not when the constant is created.
      Broadcaster.get().broadcastMessage(new RenderContentRequest(new URLIdentifier(_url)));
    } catch (MalformedURLException ex)
    {
      // The rejected string is written to the log, and no message is broadcast.
      LOG.error("RenderLinkAction exception for url '" + _url + "'", ex);
    }
  }

}
