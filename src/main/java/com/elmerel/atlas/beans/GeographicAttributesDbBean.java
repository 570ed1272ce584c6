package com.elmerel.atlas.beans;

import com.elmerel.atlas.AtlasConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the attributes of the atlas's places (table geographic_attributes: geographic_id,
 * attribute_type_id, VALUE; the description of each type in geographic_attribute_types) from the
 * atlas database (setting com.elmerel.atlas.sql.dbURL).
 */
public class GeographicAttributesDbBean
{
    private static final String GEOG_ID_SQL =
        "select geographic_id from geographic_attributes where attribute_type_id = ? and VALUE = ?";
    private static final String VALUE_SQL =
        "select VALUE from geographic_attributes where geographic_id = ? and attribute_type_id = ?";

    private static final String ATTRIBUTES_SQL =
        "select a.attribute_type_id, t.description, a.VALUE from geographic_attributes a, geographic_attribute_types t"
        + " where a.geographic_id = ? and t.attribute_type_id = a.attribute_type_id order by t.seq_nbr";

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
     * @return the place's {@link ProfileAttribute}s by attribute type id (Integer), in the order
     *         of the types (seq_nbr); empty for an unknown place
     */
    public Map getAttributes(int geogId) throws SQLException
    {
        Map result = new LinkedHashMap();
        Connection conn = getConnection();
        try
        {
            PreparedStatement ps = conn.prepareStatement(ATTRIBUTES_SQL);
            ps.setInt(1, geogId);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                ProfileAttribute attr = new ProfileAttribute(rs.getInt(1), rs.getString(2), rs.getString(3));
                result.put(new Integer(attr.getAttributeTypeId()), attr);
            }
            rs.close();
            ps.close();
        }
        finally
        {
            conn.close();
        }
        return result;
    }

    /**
     * @return the value of the place's attribute of the type, or null for none
     */
    public String getAttributeValue(int geogId, int attributeTypeId) throws SQLException
    {
        Connection conn = getConnection();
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
        Connection conn = getConnection();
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

    /**
     * @return a new connection to the atlas database, which the caller closes
     */
    public static Connection getConnection() throws SQLException
    {
        String url = AtlasConfigurator.getInstance().getAtlasDbURL();
        if (url == null)
        {
            throw new SQLException("no atlas database set (com.elmerel.atlas.sql.dbURL)");
        }
        try
        {
            Class.forName("org.axiondb.jdbc.AxionDriver");
        }
        catch (ClassNotFoundException e)
        {
            throw new SQLException("no database driver: " + e.getMessage());
        }
        return DriverManager.getConnection(url);
    }
}
