/*
 * Reads the places of the atlas from the atlas database and builds their identifiers and GeogType
 * objects. Every public reading method opens its own connection through
 * GeographicAttributesDbBean.getConnection, closes it in a finally block with close, and turns
 * SQLException into ContentFactoryException. readPlace resolves one geographic id to its type,
 * name and parent id, and readPlaces lists the named places of one type. getGeogType combines
 * readPlace with readThemes, the attribute map and, for countries, readRownotes. The Place helper
 * picks the identifier subclass from the type, so the class of each returned identifier follows
 * the geog_type column.
 */
package com.elmerel.atlas.beans;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * The places of the atlas from the atlas database: geography (geographic_id, geog_type WORLD,
 * CONTINENT, COUNTRY, STATE or OCEAN, parent_id), their names (attribute type 1 of
 * geographic_attributes), their maps by theme (geographic_maps: geographic_id, theme_type,
 * map_assembly_id) and the notes to the statistics rows of countries (geographic_rownotes). As a
 * member of a content chain it gives the {@link GeogType} of an {@link AtlasContentIdentifier}.
 */
public class DbAtlasContentFactory implements AtlasContentFactory, ContentFactory, ContentIdentifierFilter
{
    private static final Category _log = Category.getInstance(DbAtlasContentFactory.class);

    /**
     * Values of geography.geog_type; Place and getGeogType compare them with equals to choose the
     * identifier class and the GeogType subclass.
     */
    private static final String WORLD = "WORLD";
    private static final String CONTINENT = "CONTINENT";
    private static final String COUNTRY = "COUNTRY";
    private static final String STATE = "STATE";
    private static final String OCEAN = "OCEAN";

    /**
     * The join on attribute type 1 (the title) means a place without a name row yields no row, and
     * readPlace then reports it as missing.
     */
    private static final String PLACE_SQL =
        "select g.geog_type, a.VALUE, g.parent_id from geography g, geographic_attributes a"
        + " where g.geographic_id = ? and a.geographic_id = g.geographic_id and a.attribute_type_id = 1";
    /**
     * Ordered by geographic_id, so the identifier lists and the state lists of
     * getStateAndCountryMap come out in id order.
     */
    private static final String PLACES_OF_TYPE_SQL =
        "select geographic_id, parent_id from geography where geog_type = ? order by geographic_id";
    private static final String NAMES_SQL =
        "select geographic_id, VALUE from geographic_attributes where attribute_type_id = ?";
    /**
     * Descending theme_type puts the lowest type last, where GeogType.getDefaultTheme looks;
     * stored types 0, 1 and 5 come back as 5, 1, 0, making 0 the default.
     */
    private static final String THEMES_SQL =
        "select theme_type, map_assembly_id from geographic_maps where geographic_id = ? order by theme_type desc";
    /**
     * Notes follow the seq_nbr of their attribute types, which gives the row order that
     * Country.getRownotes describes.
     */
    private static final String ROWNOTES_SQL =
        "select n.note from geographic_rownotes n, geographic_attribute_types t"
        + " where n.geographic_id = ? and t.attribute_type_id = n.attribute_type_id order by t.seq_nbr";

    /**
     * Holds no state, so callers may create instances freely; each call opens and closes its own
     * connection.
     */
    public DbAtlasContentFactory()
    {
    }

    /**
     * Content chain filter that admits only identifiers getContentElement can cast, subclasses
     * such as CountryIdentifier included.
     */
    public boolean accept(ContentIdentifier cid)
    {
        return cid instanceof AtlasContentIdentifier;
    }

    /**
     * @return the {@link GeogType} of the place (a {@link World}, {@link Continent},
     *         {@link Country}, {@link State} or {@link Ocean})
     */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        // The cast relies on the chain having passed the identifier through accept first.
        return getGeogType(((AtlasContentIdentifier) cid).getId());
    }

    public AtlasContentIdentifier createAtlasContentIdentifier(int geogId) throws ContentFactoryException
    {
        Connection conn = null;
        try
        {
            conn = GeographicAttributesDbBean.getConnection();
            // The identifier class follows the place's type: CountryIdentifier, StateIdentifier or
            // the base class.
            return readPlace(conn, geogId).id;
        }
        catch (SQLException e)
        {
            throw new ContentFactoryException("cannot read place " + geogId, e);
        }
        finally
        {
            close(conn);
        }
    }

    public List getContinentIdentifiers() throws ContentFactoryException
    {
        return getIdentifiers(CONTINENT);
    }

    public List getCountryIdentifiers() throws ContentFactoryException
    {
        return getIdentifiers(COUNTRY);
    }

    public List getStateIdentifiers() throws ContentFactoryException
    {
        return getIdentifiers(STATE);
    }

    public List getOceanIdentifiers() throws ContentFactoryException
    {
        return getIdentifiers(OCEAN);
    }

    public Map getStateAndCountryMap() throws ContentFactoryException
    {
        Map result = new HashMap();
        // Caches each country identifier by parent id so a country with many states is read once;
        // states 10 and 11 under parent 5 cause one readPlace(5), which is mapped to [10, 11].
        Map countries = new HashMap();
        Connection conn = null;
        try
        {
            conn = GeographicAttributesDbBean.getConnection();
            List states = readPlaces(conn, STATE);
            for (int i = 0; i < states.size(); i++)
            {
                Place state = (Place) states.get(i);
                Integer parentId = new Integer(state.parentId);
                AtlasContentIdentifier country = (AtlasContentIdentifier) countries.get(parentId);
                if (country == null)
                {
                    country = readPlace(conn, state.parentId).id;
                    countries.put(parentId, country);
                    // A fresh list is added only the first time a country is seen, so the get
                    // below always finds one for that key.
                    result.put(country, new ArrayList());
                }
                ((List) result.get(country)).add(state.id);
            }
        }
        catch (SQLException e)
        {
            throw new ContentFactoryException("cannot read the states", e);
        }
        finally
        {
            close(conn);
        }
        return result;
    }

    public Country getCountry(CountryIdentifier id) throws ContentFactoryException
    {
        return (Country) getGeogType(id.getId());
    }

    public State getState(StateIdentifier id) throws ContentFactoryException
    {
        return (State) getGeogType(id.getId());
    }

    /**
     * @param attributeTypeId the attribute type that holds the place's article id in a library
     *        (4 EB, 100 EBI, 99 EBK)
     * @return the article id, or 0 when the place has none there or it cannot be read
     */
    public int getArticleId(AtlasContentIdentifier id, int attributeTypeId)
    {
        try
        {
            // The attribute value is text; surrounding blanks are trimmed before parsing, so "
            // 1234 " gives 1234, and a missing row gives 0.
            String value = GeographicAttributesDbBean.getInstance().getAttributeValue(id.getId(), attributeTypeId);
            return value == null ? 0 : Integer.parseInt(value.trim());
        }
        catch (SQLException e)
        {
            // Read and parse failures are logged and reported as 0, the same as a missing article,
            // so callers never see an exception here.
            _log.error("cannot read the article id of " + id, e);
            return 0;
        }
        catch (NumberFormatException e)
        {
            _log.error("article id of " + id + " is no number", e);
            return 0;
        }
    }

    private GeogType getGeogType(int geogId) throws ContentFactoryException
    {
        Connection conn = null;
        try
        {
            conn = GeographicAttributesDbBean.getConnection();
            Place place = readPlace(conn, geogId);
            // The world has no parent to look up; any other place's parent must exist, or
            // readPlace throws and the whole read fails.
            AtlasContentIdentifier parent = WORLD.equals(place.type) ? null : readPlace(conn, place.parentId).id;
            List themes = readThemes(conn, geogId);
            if (WORLD.equals(place.type))
            {
                return new World(place.id, parent, themes);
            }
            if (CONTINENT.equals(place.type))
            {
                return new Continent(place.id, parent, themes);
            }
            if (OCEAN.equals(place.type))
            {
                return new Ocean(place.id, parent, themes);
            }
            // Attributes are read only for states and countries, through the bean, which uses a
            // connection of its own.
            Map attributes = GeographicAttributesDbBean.getInstance().getAttributes(geogId);
            if (STATE.equals(place.type))
            {
                return new State((StateIdentifier) place.id, parent, themes, attributes);
            }
            // Whatever remains after the other types is built as a Country, the only kind that
            // also carries row notes.
            return new Country((CountryIdentifier) place.id, parent, themes, attributes, readRownotes(conn, geogId));
        }
        catch (SQLException e)
        {
            throw new ContentFactoryException("cannot read place " + geogId, e);
        }
        finally
        {
            close(conn);
        }
    }

    private List getIdentifiers(String type) throws ContentFactoryException
    {
        Connection conn = null;
        try
        {
            conn = GeographicAttributesDbBean.getConnection();
            List places = readPlaces(conn, type);
            List result = new ArrayList();
            for (int i = 0; i < places.size(); i++)
            {
                // Only the identifiers are kept; the parent ids of the places are dropped here.
                result.add(((Place) places.get(i)).id);
            }
            return result;
        }
        catch (SQLException e)
        {
            throw new ContentFactoryException("cannot read the places of type " + type, e);
        }
        finally
        {
            close(conn);
        }
    }

    /**
     * @throws ContentFactoryException when there is no such place
     */
    private static Place readPlace(Connection conn, int geogId) throws SQLException, ContentFactoryException
    {
        PreparedStatement ps = conn.prepareStatement(PLACE_SQL);
        try
        {
            ps.setInt(1, geogId);
            ResultSet rs = ps.executeQuery();
            // No row means either no such id or no title row for it.
            if (!rs.next())
            {
                throw new ContentFactoryException("no place " + geogId + " in the atlas");
            }
            // rs.getInt(3) yields 0 when parent_id is NULL, as it may be for the world, whose
            // parent getGeogType never reads.
            return new Place(rs.getString(1), geogId, rs.getString(2), rs.getInt(3));
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * The places of the type with their names, read as two lists: the database joins the two
     * tables of some hundred rows each only slowly.
     */
    private static List readPlaces(Connection conn, String type) throws SQLException
    {
        // Maps each place id to its title; titles of places of other types are loaded too and
        // simply never looked up.
        Map names = new HashMap();
        PreparedStatement ps = conn.prepareStatement(NAMES_SQL);
        try
        {
            ps.setInt(1, GeographicAttributeTypes.TITLE);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                names.put(new Integer(rs.getInt(1)), rs.getString(2));
            }
        }
        finally
        {
            ps.close();
        }
        List result = new ArrayList();
        ps = conn.prepareStatement(PLACES_OF_TYPE_SQL);
        try
        {
            ps.setString(1, type);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                // Places without a title are left out of the result, matching readPlace, which
                // treats them as missing.
                String name = (String) names.get(new Integer(rs.getInt(1)));
                if (name != null)
                {
                    result.add(new Place(type, rs.getInt(1), name, rs.getInt(2)));
                }
            }
        }
        finally
        {
            ps.close();
        }
        return result;
    }

    private static List readThemes(Connection conn, int geogId) throws SQLException
    {
        List result = new ArrayList();
        PreparedStatement ps = conn.prepareStatement(THEMES_SQL);
        try
        {
            ps.setInt(1, geogId);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                // Each row becomes a Theme whose AtlasMap holds the map assembly id.
                result.add(new Theme(new Integer(rs.getInt(1)), new AtlasMap(rs.getInt(2))));
            }
        }
        finally
        {
            ps.close();
        }
        return result;
    }

    private static List readRownotes(Connection conn, int geogId) throws SQLException
    {
        List result = new ArrayList();
        PreparedStatement ps = conn.prepareStatement(ROWNOTES_SQL);
        try
        {
            ps.setInt(1, geogId);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                result.add(rs.getString(1));
            }
        }
        finally
        {
            ps.close();
        }
        return result;
    }

    private static void close(Connection conn)
    {
        if (conn != null)
        {
            try
            {
                // Failures to close are only logged, so they never replace the result or the
                // exception already raised in the try block.
                conn.close();
            }
            catch (SQLException e)
            {
                _log.warn("cannot close the atlas database connection", e);
            }
        }
    }

    /**
     * A row of geography with its name.
     */
    private static class Place
    {
        /**
         * The type string decides the identifier subclass; WORLD, CONTINENT and OCEAN all get the
         * base AtlasContentIdentifier.
         */
        Place(String type, int geogId, String name, int parentId)
        {
            this.type = type;
            this.parentId = parentId;
            if (COUNTRY.equals(type))
            {
                id = new CountryIdentifier(geogId, name);
            }
            else if (STATE.equals(type))
            {
                id = new StateIdentifier(geogId, name);
            }
            else
            {
                id = new AtlasContentIdentifier(geogId, name);
            }
        }

        final String type;
        final AtlasContentIdentifier id;
        /**
         * Geographic id of the enclosing place; 0 when the column is NULL.
         */
        final int parentId;
    }
}
