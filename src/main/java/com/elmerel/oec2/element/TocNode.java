package com.elmerel.oec2.element;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * One node of an article's table of contents: where it stands (article, parent, level, sequence
 * number) and its own XML (title and text, without the nodes below it).
 */
public class TocNode implements ContentElement {

    public TocNode(ContentIdentifier cid, int tocId, int articleId, int parentTocId, int tocLevel,
                   int seqNbr, String xmlTitle, String xmlBody) {
        _cid = cid;
        _tocId = tocId;
        _articleId = articleId;
        _parentTocId = parentTocId;
        _tocLevel = tocLevel;
        _seqNbr = seqNbr;
        _xmlTitle = xmlTitle;
        _xmlBody = xmlBody;
    }

    public String getMimeType() {
        return "text/xml";
    }

    public ContentIdentifier getContentIdentifier() {
        return _cid;
    }

    /**
     * @return the node as a toc_node element holding its title and text, but no child nodes
     */
    public String getXmlContent() {
        return getXmlStart() + getXmlEnd();
    }

    /**
     * @return the start tag, title and text of the node; child nodes may follow before
     * getXmlEnd()
     */
    public String getXmlStart() {
        StringBuffer xml = new StringBuffer("<toc_node toc_id=\"");
        xml.append(_tocId).append("\" article_id=\"").append(_articleId);
        xml.append("\" level=\"").append(_tocLevel).append("\" seq=\"").append(_seqNbr).append("\">");
        xml.append("<title>").append(_xmlTitle == null ? "" : _xmlTitle).append("</title>");
        xml.append(_xmlBody == null ? "" : _xmlBody);
        return xml.toString();
    }

    public String getXmlEnd() {
        return "</toc_node>";
    }

    public int getTocId() {
        return _tocId;
    }

    public int getArticleId() {
        return _articleId;
    }

    public int getParentTocId() {
        return _parentTocId;
    }

    public int getTocLevel() {
        return _tocLevel;
    }

    public int getSeqNbr() {
        return _seqNbr;
    }

    public String getXmlTitle() {
        return _xmlTitle;
    }

    private final ContentIdentifier _cid;
    private final int _tocId;
    private final int _articleId;
    private final int _parentTocId;
    private final int _tocLevel;
    private final int _seqNbr;
    private final String _xmlTitle;
    private final String _xmlBody;
}
