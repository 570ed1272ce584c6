package com.elmerel.atlas.contentfactory;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.GeographicAttributeTypes;
import com.elmerel.atlas.beans.GeographicAttributesDbBean;
import com.elmerel.atlas.contentfactory.identifiers.AtlasViaTocContentIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.oec2.sql.Lookups;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Finds the place of the atlas that an article is about: the article of the TOC id (content
 * database), then the place whose article id in some library (attribute types 4, 100, 99) it is.
 * As a member of a content chain it gives the {@link com.elmerel.atlas.beans.GeogType} of an
 * {@link AtlasViaTocContentIdentifier}.
 */
public class AtlasViaTocContentFactory implements ContentFactory, ContentIdentifierFilter
{
    private static final String PLACE_SQL =
        "select geographic_id from geographic_attributes where attribute_type_id in (?, ?, ?) and VALUE = ?";

    public boolean accept(ContentIdentifier cid)
    {
        return cid instanceof AtlasViaTocContentIdentifier;
    }

    /**
     * @throws ContentFactoryException also when the article is about no place of the atlas
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        AtlasContentIdentifier id;
        try
        {
            id = getIdFromTocId((AtlasViaTocContentIdentifier) cid);
        }
        catch (SQLException e)
        {
            throw new ContentFactoryException("cannot look up the place of " + cid, e);
        }
        if (id == null)
        {
            throw new ContentFactoryException("no place of the atlas for " + cid);
        }
        return new DbAtlasContentFactory().getContentElement(id);
    }

    /**
     * @return the place the TOC id's article is about, or null for none
     */
    public AtlasContentIdentifier getIdFromTocId(AtlasViaTocContentIdentifier cid)
        throws SQLException, ContentFactoryException
    {
        int articleId = Lookups.instance().getArticleIdFromTocId(cid.getTocId());
        if (articleId < 0)
        {
            return null;
        }
        Connection conn = GeographicAttributesDbBean.getConnection();
        int geogId;
        try
        {
            PreparedStatement ps = conn.prepareStatement(PLACE_SQL);
            ps.setInt(1, GeographicAttributeTypes.EB_ARTICLE_ID);
            ps.setInt(2, GeographicAttributeTypes.EBI_ARTICLE_ID);
            ps.setInt(3, GeographicAttributeTypes.EBK_ARTICLE_ID);
            ps.setString(4, String.valueOf(articleId));
            ResultSet rs = ps.executeQuery();
            geogId = rs.next() ? rs.getInt(1) : -1;
            ps.close();
        }
        finally
        {
            conn.close();
        }
        return geogId < 0 ? null : new DbAtlasContentFactory().createAtlasContentIdentifier(geogId);
    }
}
