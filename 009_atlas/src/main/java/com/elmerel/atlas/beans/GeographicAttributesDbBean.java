package com.elmerel.atlas.beans;

import com.elmerel.cd.configurator.CdConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the attributes of the atlas's places (table geographic_attributes: geographic_id,
 * attribute_type_id, VALUE) from the atlas database (setting com.elmerel.atlas.sql.dbURL).
 */
public class GeographicAttributesDbBean
{
    private static final String GEOG_ID_SQL =
        "select geographic_id from geographic_attributes where attribute_type_id = ? and VALUE = ?";
    private static final String VALUE_SQL =
        "select VALUE from geographic_attributes where geographic_id = ? and attribute_type_id = ?";

    private static GeographicAttributesDbBean _instance;

    public static synchronized GeographicAttributesDbBean getInstance()
    {
        if (_instance == null)
        {
            _instance = new GeographicAttributesDbBean();
        }
        return _instance;
    }

    /**
     * @return the id of the place whose attribute of the type has the value, or null for none
     */
    public Integer getGeogIdFromAttributeTypeAndValue(Integer attributeTypeId, String value) throws SQLException
    {
        String id = query(GEOG_ID_SQL, attributeTypeId.intValue(), value);
        return id == null ? null : Integer.valueOf(id.trim());
    }

    /**
     * @return the value of the place's attribute of the type, or null for none
     */
    public String getAttributeValue(int geogId, int attributeTypeId) throws SQLException
    {
        Connection conn = DriverManager.getConnection(getDbUrl());
        try
        {
            PreparedStatement ps = conn.prepareStatement(VALUE_SQL);
            ps.setInt(1, geogId);
            ps.setInt(2, attributeTypeId);
            return first(ps);
        }
        finally
        {
            conn.close();
        }
    }

    private String query(String sql, int typeId, String value) throws SQLException
    {
        Connection conn = DriverManager.getConnection(getDbUrl());
        try
        {
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setInt(1, typeId);
            ps.setString(2, value);
            return first(ps);
        }
        finally
        {
            conn.close();
        }
    }

    private static String first(PreparedStatement ps) throws SQLException
    {
        ResultSet rs = ps.executeQuery();
        try
        {
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            rs.close();
            ps.close();
        }
    }

    private static String getDbUrl() throws SQLException
    {
        String url = CdConfigurator.getInstance().getAtlasDbUrl();
        if (url == null)
        {
            throw new SQLException("no atlas database set (com.elmerel.atlas.sql.dbURL)");
        }
        return url;
    }
}
