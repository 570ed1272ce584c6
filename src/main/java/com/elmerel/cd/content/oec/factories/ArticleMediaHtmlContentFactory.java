/*
 * Supplies the hooks a topic-map HTML factory needs for article media pages. It claims page
 * requests whose delegate is an ArticleMediaContentIdentifier and derives both the topic map key
 * and the type identifier from that delegate. The stylesheet path and the "Media:" label are fixed
 * strings.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleMediaContentIdentifier;
import com.elmerel.oec2.identifier.TopicMapIdentifier;

public class ArticleMediaHtmlContentFactory extends BaseTopicMapHtmlContentFactory {

  public boolean accept(ContentIdentifier cid) {
      return cid instanceof PageIdentifier &&
             ((PageIdentifier) cid).getDelegateContentIdentifier() instanceof ArticleMediaContentIdentifier;
  }

  /**
   * The topic map is keyed by the delegate's index structure id together with its type id, so both
   * values have to be set on the media identifier that accept approved.
   */
  protected TopicMapIdentifier getTopicMapIdentifier(ContentIdentifier cid) {
    ArticleMediaContentIdentifier artMedia =
      (ArticleMediaContentIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();
    TopicMapIdentifier tmid = new TopicMapIdentifier(artMedia.getIdxStructId(), artMedia.getTypeId());
    return tmid;
  }

  public String getXslPath() {
    return "xsl/cd/eb/articleMedia.xsl";
  }

  public ContentIdentifier getTopicMapTypeIdentifier(ContentIdentifier cid) {
    ArticleMediaContentIdentifier artMedia =
      (ArticleMediaContentIdentifier)((PageIdentifier)cid).getDelegateContentIdentifier();
    return artMedia;
  }

  public String getTopicTypeDescription() {
    return "Media:";
  }
}
