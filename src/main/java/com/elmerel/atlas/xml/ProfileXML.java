package com.elmerel.atlas.xml;

import com.elmerel.atlas.beans.GeographicAttributeTypes;
import com.elmerel.atlas.beans.GeographicAttributesDbBean;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The profile of a place of the atlas as XML: its name and its profile attributes (official name,
 * capital, ...: the attribute types of kind PROFILE), in the order of the types.
 * <pre>
 * &lt;profile geographic_id="101"&gt;&lt;name&gt;Kenya&lt;/name&gt;
 *   &lt;attribute type="14"&gt;&lt;desc&gt;Capital&lt;/desc&gt;&lt;value&gt;Nairobi&lt;/value&gt;&lt;/attribute&gt; ...
 * &lt;/profile&gt;
 * </pre>
 * Names and values are stored as XML text (they may hold the OEC entities), so they are written
 * as they are.
 */
public class ProfileXML
{
    /**
     * The XML declaration and the DOCTYPE that pulls in the OEC entity set.
     */
    public static final String XML_HEADER = new StringBuffer()
        .append("<?xml version=\"1.0\"?>\n")
        .append("<!DOCTYPE profile [\n")
        .append("<!ENTITY % default.oec.entities SYSTEM \"http://www.publisher.example/entities/oec/default\">\n")
        .append("%default.oec.entities;\n")
        .append("]>")
        .toString();

    private static final String PROFILE_SQL =
        "select a.attribute_type_id, t.description, a.VALUE from geographic_attributes a, geographic_attribute_types t"
        + " where a.geographic_id = ? and t.attribute_type_id = a.attribute_type_id and t.kind = ?"
        + " order by t.seq_nbr";

    /**
     * @return the profile as an XML document
     */
    public String getProfile(int geogId) throws IOException
    {
        return XML_HEADER + getProfileWithoutXMLHeader(geogId);
    }

    /**
     * @return the profile element alone, to be put into another document
     */
    public String getProfileWithoutXMLHeader(int geogId) throws IOException
    {
        try
        {
            StringBuffer xml = new StringBuffer("<profile geographic_id=\"").append(geogId).append("\">");
            String name = GeographicAttributesDbBean.getInstance().getAttributeValue(geogId, GeographicAttributeTypes.TITLE);
            xml.append("<name>").append(name == null ? "" : name).append("</name>");
            Connection conn = GeographicAttributesDbBean.getConnection();
            try
            {
                PreparedStatement ps = conn.prepareStatement(PROFILE_SQL);
                ps.setInt(1, geogId);
                ps.setString(2, "PROFILE");
                ResultSet rs = ps.executeQuery();
                while (rs.next())
                {
                    xml.append("<attribute type=\"").append(rs.getInt(1)).append("\">");
                    xml.append("<desc>").append(rs.getString(2)).append("</desc>");
                    xml.append("<value>").append(rs.getString(3)).append("</value>");
                    xml.append("</attribute>");
                }
                ps.close();
            }
            finally
            {
                conn.close();
            }
            xml.append("</profile>");
            return xml.toString();
        }
        catch (SQLException e)
        {
            IOException ioe = new IOException("cannot read the profile of place " + geogId + ": " + e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }
}
