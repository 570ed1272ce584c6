/*
 * Builds the relatedContent XML listing which topic-map page types an index entry's article has.
 * It maps the idxStructId to an article id through Lookups, reads the article's topic type names
 * from BCD_TOPIC into a set, then walks TopicMapTypes.TMAP_TYPES and writes one topicType element
 * per type id whose name is present. The identifier's selectedTypeId is only echoed as an
 * attribute.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.oec2.TopicMapTypes;
import com.elmerel.oec2.identifier.TopicMapLinksIdentifier;
import com.elmerel.oec2.sql.Lookups;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Category;

/**
 * The links to the topic-map pages of an index entry: one topicType element per page type for
 * which the entry's article has topics (BCD_TOPIC), in TopicMapTypes order, e.g.
 * &lt;relatedContent idxStructId="501" articleId="5644" selectedTypeId="3"&gt;&lt;topicType
 * name="Images" typeId="6"/&gt;&lt;/relatedContent&gt;.
 */
public class XmlTopicMapLinksContentFactory implements ContentFactory, ContentIdentifierFilter {

    private static final Category _log = Category.getInstance(XmlTopicMapLinksContentFactory.class);

    /**
     * Returns one row per topic, so a type name can repeat; the set it is read into collapses
     * repeats.
     */
    private static final String SQL_TYPES = "select type from BCD_TOPIC where article_id = ?";

    public boolean accept(ContentIdentifier cid) {
        return cid instanceof TopicMapLinksIdentifier;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        // Relies on accept having admitted only TopicMapLinksIdentifier; anything else makes this
        // cast throw ClassCastException before the try block.
        TopicMapLinksIdentifier id = (TopicMapLinksIdentifier) cid;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            int articleId = Lookups.instance().getArticleIdFromIdxStructId(id.getIdxStructId());
            Set present = new LinkedHashSet();
            conn = Lookups.getConnection();
            ps = conn.prepareStatement(SQL_TYPES);
            ps.setInt(1, articleId);
            rs = ps.executeQuery();
            while (rs.next()) {
                present.add(rs.getString(1));
            }
            StringBuffer xml = new StringBuffer("<relatedContent idxStructId=\"");
            xml.append(id.getIdxStructId()).append("\" articleId=\"").append(articleId);
            // selectedTypeId is copied as given, with no check that it is among the types listed
            // below.
            xml.append("\" selectedTypeId=\"").append(id.getSelectedTypeId()).append("\">");
            Set typeIds = new LinkedHashSet();
            // Only keys of TMAP_TYPES are considered, so a type name found in BCD_TOPIC that is
            // not a key is never listed. Output follows the iteration order of TMAP_TYPES.
            for (Iterator i = TopicMapTypes.TMAP_TYPES.keySet().iterator(); i.hasNext();) {
                String name = (String) i.next();
                Integer typeId = (Integer) TopicMapTypes.TMAP_TYPES.get(name);
                // one link per page: the first present name of a page type names it
                if (present.contains(name) && typeIds.add(typeId)) {
                    xml.append("<topicType name=\"").append(name).append("\" typeId=\"");
                    xml.append(typeId).append("\"/>");
                }
            }
            // An article with no topics, or only unknown ones, gives a relatedContent element with
            // no children.
            xml.append("</relatedContent>");
            return new XmlElement(cid, xml.toString());
        } catch (SQLException e) {
            _log.error("SQL exception getting topic map links " + cid, e);
            // The SQLException is logged and wrapped; the finally block then closes the
            // connection, statement and result set on every path.
            throw new ContentFactoryException(e);
        } finally {
            Lookups.close(conn, ps, rs);
        }
    }
}
