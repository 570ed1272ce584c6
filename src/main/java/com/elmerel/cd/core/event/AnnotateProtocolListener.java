/*
 * Handles annotate requests for notes. Each request is ended at once with REQUEST_OK, so the
 * browser loads no page. The URL text is then matched against action words in a fixed order, and
 * only the first match is acted on. Most actions parse an integer articleId or noteId parameter
 * and broadcast one request message carrying it. openNote and openAnnotatedArticle instead build
 * an article URL and broadcast it as an OpenUrlMessage to be opened in a new tab. A URL that
 * matches no action word is only logged and stopped.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.core.util.DocumentUtil;
import com.elmerel.cd.message.DeleteNotesRequest;
import com.elmerel.cd.message.HideNotesRequest;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.message.SaveNoteRequest;
import com.elmerel.cd.message.ShowNotesRequest;
import com.elmerel.cd.message.TakeNoteRequest;
import com.elmerel.cd.message.ViewNotesRequest;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import org.apache.log4j.Category;

/**
 * Listens for any URL request for annotate actions
 * 
 */
public class AnnotateProtocolListener implements ProtocolListener
{
  /**
   * @see ProtocolListener#onOpen(ProtocolEvent)
   */
  public void onOpen(ProtocolEvent e)
  {
    // immediately return... we handle it now and aren't passing it on...
    e.onStopRequest(ProtocolEvent.REQUEST_OK);

    String url = e.getURL();

    // The guard keeps the string from being built when debug logging is off.
    if (_LOG.isDebugEnabled())
    {
      _LOG.debug("onOpen: url=" + url);
    }

    // A test of indexOf > 0 skips a word at position 0 and accepts the word anywhere else, even
    // inside a parameter value. When a URL holds several action words, the order of these checks
    // decides which action runs.
    if (url.indexOf("saveNote") > 0) // edit note...
    {
	  // Integer.parseInt throws NumberFormatException when the returned value is null or is not a
	  // decimal integer. Nothing in this method catches it, and the request has already been
	  // reported as OK.
	  int noteId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "noteId"));
	  Broadcaster.get().broadcastMessage(new SaveNoteRequest(noteId) );
    }
    else if (url.indexOf("viewNotes") > 0)
    {
      int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "articleId"));
      Broadcaster.get().broadcastMessage(new ViewNotesRequest(articleId));
    }
    else if (url.indexOf("deleteNotes") > 0)
    {
      int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "articleId"));
      Broadcaster.get().broadcastMessage(new DeleteNotesRequest(articleId));
    }
    else if (url.indexOf("showNotes") > 0)
    {
      int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "articleId"));
      Broadcaster.get().broadcastMessage(new ShowNotesRequest(articleId));
    }
    else if (url.indexOf("hideNotes") > 0)
    {
      int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "articleId"));
      Broadcaster.get().broadcastMessage(new HideNotesRequest(articleId));
    }
    else if (url.indexOf("takeNote") > 0)
    {
        int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "articleId"));
        Broadcaster.get().broadcastMessage(new TakeNoteRequest(articleId));
    }
    else if (url.indexOf("openNote") > 0) // view a specific note...
    {
      // For articleId=123 and noteId=7 this builds
      // "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=123#noteContainer7", an
      // article link anchored at that note.
      int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "articleId"));
      // Both ids are parsed before the URL is built, so a bad noteId stops the message just as a
      // bad articleId does.
      int noteId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "noteId"));
      StringBuffer articleUrl = new StringBuffer();
      articleUrl.append("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=");
      articleUrl.append(articleId);
      articleUrl.append("#noteContainer");
      articleUrl.append(noteId);
      OpenUrlMessage message = new OpenUrlMessage(articleUrl.toString());
      message.setOpenInNewTab(true);
      message.setOverridePreference(false);
      Broadcaster.get().broadcastMessage(message);
    }
    else if (url.indexOf("openAnnotatedArticle") > 0)
    {
      // For articleId=123 this builds
      // "ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=123&showNotes=true". This
      // is the same article link as openNote, with a showNotes flag in place of a note anchor.
      int articleId = Integer.parseInt(DocumentUtil.getParamFromUrl(url, "articleId"));
      StringBuffer articleUrl = new StringBuffer();
      articleUrl.append("ebcid:com.elmerel.oec2.identifier.ArticleIdentifier?articleId=");
      articleUrl.append(articleId);
      articleUrl.append("&showNotes=true");
      OpenUrlMessage message = new OpenUrlMessage(articleUrl.toString());
      message.setOpenInNewTab(true);
      message.setOverridePreference(false);
      Broadcaster.get().broadcastMessage(message);
    }
  }

  // "this" class LOG
  private static final Category _LOG = Category.getInstance(AnnotateProtocolListener.class);
  
}
