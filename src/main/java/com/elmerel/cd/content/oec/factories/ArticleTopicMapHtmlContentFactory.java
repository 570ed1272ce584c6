/*
 * Produces a "content related to this topic" sidebar for an index entry. The index structure id
 * becomes a TopicMapLinksIdentifier, and its links XML is fetched from a directly constructed
 * XmlTopicMapLinksContentFactory. That XML is completed and transformed with the selected type id
 * and library as parameters, and the transformed fragment is embedded in a fixed heading table.
 * Type id and library are instance state set through setters, defaulting to -1 and "EB".
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.contentfactory.XmlTopicMapLinksContentFactory;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.IndexIdentifier;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class ArticleTopicMapHtmlContentFactory extends BaseHtmlContentFactory {

  private static final Category _log =
    Category.getInstance(ArticleTopicMapHtmlContentFactory.class);

  public boolean accept(ContentIdentifier cid) {
    return (cid instanceof IndexIdentifier);
  }

  public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
    // The stylesheet path is set on every call, so any earlier setXslPath on this instance is
    // overwritten before the transform runs.
    setXslPath("xsl/cd/eb/ImarsTopicMap.xsl");

    String html = null;
    try {

      IndexIdentifier iid = (IndexIdentifier) cid;
      TopicMapLinksIdentifier topicMapId = new TopicMapLinksIdentifier(iid.getIdxStructId());

      // A new links factory is created for each request instead of being looked up through
      // ContentFactoryFactory.
      XmlTopicMapLinksContentFactory xmlFactory = new XmlTopicMapLinksContentFactory();
      XmlElement xml = (XmlElement) xmlFactory.getContentElement(topicMapId);

      String completeXML = getCompleteXml(xml.getAsString());

      Map xslParams = new HashMap();
      // This stays -1 unless setTypeId was called, and the stylesheet then receives the string
      // "-1".
      xslParams.put("selectedTypeId", String.valueOf(getTypeId()));
      xslParams.put("library", getLibrarySourceName());

      // The XML element keeps the incoming identifier, while the transform is keyed by the links
      // identifier.
      String topicmap =
        transform(new XmlElement(cid, completeXML), topicMapId, xslParams).getAsString();

      html = createArticleTopicMapHtml(topicmap);
      _log.debug("html : " + html);
    } catch (IOException ie) {
        _log.error("IO exception during transform " + cid, ie);
        throw new ContentFactoryException(ie);
    }

    return new HtmlElement(cid, html);
  }

  /**
   * Inserts the fragment without escaping into a one-column table made of a coloured heading row
   * followed by a row holding the topic map markup.
   */
  private String createArticleTopicMapHtml(String topic) {
    StringBuffer htmlBuffer = new StringBuffer();

    String url = null;
    String colorScheme = "#538CC5";


    htmlBuffer.append("<table cellspacing=\"-2\" border=\"0\" bgcolor=\"E5E5E5\" width=\"151\" valign=\"top\">");
    htmlBuffer.append("<tr bgcolor=\"");
    htmlBuffer.append(colorScheme).append("\"><td class=\"colorhead\">");

    htmlBuffer.append("<img src=\"img/dot.gif\" width=\"6\"/>Content related to");
    htmlBuffer.append("<br/><img src=\"img/dot.gif\" width=\"6\"/>this topic</div></td></tr>");
    htmlBuffer.append("<tr><td>");

    htmlBuffer.append(topic);
    htmlBuffer.append("</td></tr>");
    htmlBuffer.append("</table>");

    return htmlBuffer.toString();
  }

  public void setLibrarySourceName(String library) {_library = library;}
  public String getLibrarySourceName() { return _library; }

  public void setTypeId(int type) {_type = type;}
  public int getTypeId() { return _type; }

  private String _library = "EB";
  private int _type = -1;

  /**
   * An ad hoc entry point that runs getContentElement on a fixed identifier and prints any
   * exception; the result is discarded.
   */
  public static void main(String[] args) {
    try {
      HtmlElement html = (HtmlElement) new ArticleTopicMapHtmlContentFactory().getContentElement(new ArticleIdentifier(5644));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
