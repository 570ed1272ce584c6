/*
 * Produces the HTML profile page for a country or a state by generating profile XML and running it
 * through the AtlasProfile.xsl transform, with the flag, graph and locator asset ids passed
 * alongside as named parameters. getContentElement builds the XML through ProfileXML and reads the
 * three asset values with a direct JDBC query in getProfileParams. It hands both to
 * transformContent. Other geographic types get an empty page. A process-wide instance comes from
 * instance(), which resolves the concrete factory through a system property.
 */
package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.AtlasConfigurator;
import com.elmerel.atlas.beans.Country;
import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.beans.State;
import com.elmerel.atlas.contentfactory.identifiers.AtlasProfileHtmlIdentifier;
import com.elmerel.atlas.xml.ProfileXML;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ProfileHtmlContentFactory extends BaseAtlasHtmlContentFactory {

    // attribute type ids of the profile assets passed to the stylesheet
    private static final int LOCATOR_ASSET_ID = 3;
    /**
     * These values must match the id list in ATTR_SQL; rows with any other id fall through the
     * switch.
     */
    private static final int GRAPH_ASSET_ID = 36;
    private static final int FLAG_ASSET_ID = 10;

    /**
     * Returns only the rows for this geographic item whose attribute type is 3, 10 or 36.
     */
    private static final String ATTR_SQL = "SELECT attribute_type_id, VALUE FROM geographic_attributes where geographic_id = ? and attribute_type_id in (3,10,36)";

    @Override
    public String getXSLTFileName() {
        return "AtlasProfile.xsl";
    }

    @Override
    public boolean accept(ContentIdentifier cid) {
        return (cid instanceof AtlasProfileHtmlIdentifier);
    }

    @Override
    public ContentElement getContentElement(ContentIdentifier cid, GeogType geogType) throws ContentFactoryException {

        try {
            ProfileXML generator = new ProfileXML();
            int geogId = geogType.getAtlasContentIdentifier().getId();
            String result = null;

            // profiles are only generated for countries and states
            if ((geogType instanceof Country) || (geogType instanceof State)) {
                // A ContentFactoryException from getProfileParams passes straight out; only
                // IOException is wrapped here.
                String xml = generator.getProfile(geogId);
                Map params = getProfileParams(geogId);
                result = transformContent(cid, xml, params);
            } else {
                result = "<html><body></body></html>";
            }

            return new HtmlElement(cid, result);
        } catch (IOException e) {
            throw new ContentFactoryException("ioexception for cid " + cid, e);

        }

    }

    private Map getProfileParams(int geogId) throws ContentFactoryException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Keys are the constant names as strings. A type with no row is simply absent, and if the
        // same type appears twice the later row wins.
        Map result = new HashMap();

        try {
            String dbURL = AtlasConfigurator.getInstance().getAtlasDbURL();
            conn = DriverManager.getConnection(dbURL);
            stmt = conn.prepareStatement(ATTR_SQL);
            stmt.setInt(1, geogId);
            rset = stmt.executeQuery();

            while (rset.next()) {
                int attrTypeId = rset.getInt(1);
                switch (attrTypeId) {
                case FLAG_ASSET_ID:
                    result.put("FLAG_ASSET_ID", rset.getString(2));
                    break;
                case GRAPH_ASSET_ID:
                    result.put("GRAPH_ASSET_ID", rset.getString(2));
                    break;
                case LOCATOR_ASSET_ID:
                    result.put("LOCATOR_ASSET_ID", rset.getString(2));
                    break;
                }
            }

        } catch (SQLException e) {
            // Database errors are wrapped; the finally block still closes everything that was
            // opened.
            throw new ContentFactoryException(e);
        } finally {

            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }
        return result;

    }

    /**
     * Lazily created singleton; both accessors are static synchronized methods, so concurrent
     * first calls create only one instance.
     */
    private static ContentFactory _instance;
    public static final String CONTENT_FACTORY_NAME_PROP = "com.elmerel.cd.content.factories.ProfileHtmlContentFactory_factory";

    public static synchronized ContentFactory instance() {
        if (null == _instance) {
            _instance = makeInstance();
        }
        return _instance;
    }

    private static synchronized ContentFactory makeInstance() {
        // The system property names the factory to fetch from ContentFactoryFactory, so the
        // returned object need not be of this class.
        return ContentFactoryFactory.get(System.getProperty(CONTENT_FACTORY_NAME_PROP));

    }

    // adding purely for testing purposes
    protected static ProfileHtmlContentFactory getTestProfileContentFactory() {
        // Bypasses the registry lookup in instance() and returns a fresh, unshared object.
        return new ProfileHtmlContentFactory();
    }
}
