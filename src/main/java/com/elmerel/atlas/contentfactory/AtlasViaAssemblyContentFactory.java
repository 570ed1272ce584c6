package com.elmerel.atlas.contentfactory;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.GeographicAttributesDbBean;
import com.elmerel.atlas.contentfactory.identifiers.AtlasViaAssemblyContentIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Finds the place of the atlas that a map assembly shows (geographic_maps). As a member of a
 * content chain it gives the {@link com.elmerel.atlas.beans.GeogType} of an
 * {@link AtlasViaAssemblyContentIdentifier}.
 */
public class AtlasViaAssemblyContentFactory implements ContentFactory, ContentIdentifierFilter
{
    private static final String PLACE_SQL = "select geographic_id from geographic_maps where map_assembly_id = ?";

    public boolean accept(ContentIdentifier cid)
    {
        return cid instanceof AtlasViaAssemblyContentIdentifier;
    }

    /**
     * @throws ContentFactoryException also when no place has the map
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        AtlasContentIdentifier id;
        try
        {
            id = getIdFromAssemblyId((AtlasViaAssemblyContentIdentifier) cid);
        }
        catch (SQLException e)
        {
            throw new ContentFactoryException("cannot look up the place of " + cid, e);
        }
        if (id == null)
        {
            throw new ContentFactoryException("no place of the atlas has the map of " + cid);
        }
        return new DbAtlasContentFactory().getContentElement(id);
    }

    /**
     * @return the place whose map the assembly is, or null when it is no map of the atlas
     */
    public AtlasContentIdentifier getIdFromAssemblyId(AtlasViaAssemblyContentIdentifier cid)
        throws SQLException, ContentFactoryException
    {
        Connection conn = GeographicAttributesDbBean.getConnection();
        int geogId;
        try
        {
            PreparedStatement ps = conn.prepareStatement(PLACE_SQL);
            ps.setInt(1, cid.getAssemblyId());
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
