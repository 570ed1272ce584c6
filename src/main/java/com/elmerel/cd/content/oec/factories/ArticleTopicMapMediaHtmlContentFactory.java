/*
 * Provides topic-map factory hooks for media pages. It accepts page requests delegating to a
 * MediaContentIdentifier and keys the topic map by that delegate's index structure id and type id.
 * It returns the delegate itself as the type identifier and names a fixed media stylesheet and
 * "Media:" label.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.MediaContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

public class ArticleTopicMapMediaHtmlContentFactory extends BaseTopicMapHtmlContentFactory {


  public boolean accept(ContentIdentifier cid) {
    return (cid instanceof PageIdentifier) &&
           ((PageIdentifier)cid).getDelegateContentIdentifier() instanceof MediaContentIdentifier;
  }

  /**
   * The cast relies on accept having checked the delegate type; any other delegate throws
   * ClassCastException here.
   */
  protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
    MediaContentIdentifier id =
      (MediaContentIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();
    TopicMapIdentifier tmid = new TopicMapIdentifier(id.getIdxStructId(), id.getTypeId());
    return tmid;
  }

  public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
    MediaContentIdentifier id =
      (MediaContentIdentifier) ((PageIdentifier)cid).getDelegateContentIdentifier();
    return id;
  }

  public String getXslPath() {
    return "xsl/cd/eb/mediaArticle.xsl";
  }

  public String getTopicTypeDescription() {
    return "Media:";
  }
}
