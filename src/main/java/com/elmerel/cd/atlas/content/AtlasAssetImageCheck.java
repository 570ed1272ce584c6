/*
 * Walks every country and every state known to the content factory, picks out the profile
 * attributes that hold image asset ids, and checks whether each id has a row in the OECX_BINARY
 * table, logging the outcome. Countries are checked for locator, flag and graph ids, and states
 * for flag, seal, flower and bird ids. Both loops feed checkForImages, which calls
 * hasProfileAsset. CdProfileAssetXML also calls hasProfileAsset directly. The constructor reads
 * the imageCheckDbURL system property into _dbURL once per instance; if it is absent, the first
 * lookup replaces it with the configured database URL.
 */
package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.beans.AtlasContentFactory;
import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.Country;
import com.elmerel.atlas.beans.CountryIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.ProfileAttribute;
import com.elmerel.atlas.beans.State;
import com.elmerel.atlas.beans.StateIdentifier;
import com.elmerel.configurator.Configurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * This class will be used to check the existence of geographic profile
 * image assets (flag, locator, graph, etc) in the database
 */
public class AtlasAssetImageCheck {

    public static final Category _log = Category.getInstance(AtlasAssetImageCheck.class);
    private AtlasContentFactory _factory = null;
    /**
     * JDBC URL for the binary lookup; null until hasProfileAsset fills it from Configurator when
     * the imageCheckDbURL system property is unset.
     */
    private String _dbURL;

    public AtlasAssetImageCheck() {
        _factory = new DbAtlasContentFactory();
        // Read once per instance; a null here is allowed and is resolved on the first lookup.
        _dbURL = System.getProperty("imageCheckDbURL");
        if (_log.isDebugEnabled()) {
            _log.debug("AtlasAssetImageCheck using dbURL: " + _dbURL);
        }

    }

    public void testCountryIdentifiers() {
        try {
            List countries = this._factory.getCountryIdentifiers();

            for (Iterator iter = countries.iterator(); iter.hasNext();) {
                CountryIdentifier countryId = (CountryIdentifier) iter.next();
                Country country = _factory.getCountry(countryId);
                Collection c = country.getAttributes().values();
                for (Iterator iterator = c.iterator(); iterator.hasNext();) {
                    ProfileAttribute pa = (ProfileAttribute) iterator.next();
                    // Reset for each attribute; only attributes whose description matches one of
                    // the three names below reach checkForImages, so the 0 is never passed on.
                    int assetId = 0;
                    if ((pa.getAttributeDesc().equals("LOCATOR ASSET ID")) ||
                        (pa.getAttributeDesc().equals("FLAG ASSET ID")) ||
                        (pa.getAttributeDesc().equals("GRAPH ASSET ID"))) {

                        // The three tests are separate ifs, but an attribute has a single
                        // description, so exactly one of them sets assetId. A value that is not a
                        // plain integer makes parseInt throw NumberFormatException; the outer
                        // catch takes it, which ends the pass over all remaining countries after
                        // printing the trace.
                        if (pa.getAttributeDesc().equals("LOCATOR ASSET ID")) {
                            assetId = Integer.parseInt(pa.getValue());
                            _log.debug("locatorAssetId " + assetId);
                        } if (pa.getAttributeDesc().equals("FLAG ASSET ID")) {
                            assetId = Integer.parseInt(pa.getValue());
                            _log.debug("flagAssetId " + assetId);
                        } if (pa.getAttributeDesc().equals("GRAPH ASSET ID")) {
                            assetId = Integer.parseInt(pa.getValue());
                            _log.debug("graphAssetId " + assetId);
                        }

                        checkForImages(assetId, countryId);
                    }

                }

            }
        } catch (Exception e) {
            // Any failure, from the factory or from parsing, stops the whole country pass; main
            // still runs testStateIdentifiers afterwards because it has its own try.
            e.printStackTrace();
        }
    }


    public void testStateIdentifiers() {
        try {
            List states = this._factory.getStateIdentifiers();

            for (Iterator iter = states.iterator(); iter.hasNext();) {
                StateIdentifier stateId = (StateIdentifier) iter.next();
                State state = _factory.getState(stateId);
                Collection c = state.getAttributes().values();
                for (Iterator iterator = c.iterator(); iterator.hasNext();) {
                    ProfileAttribute pa = (ProfileAttribute) iterator.next();
                    int assetId = 0;
                    // Same scan as for countries, with four state image descriptions instead of
                    // three.
                    if ((pa.getAttributeDesc().equals("FLAG ASSET ID")) ||
                        (pa.getAttributeDesc().equals("SEAL ASSET ID")) ||
                        (pa.getAttributeDesc().equals("FLOWER ASSET ID")) ||
                        (pa.getAttributeDesc().equals("BIRD ASSET ID"))) {

                        if (pa.getAttributeDesc().equals("FLAG ASSET ID")) {
                            assetId = Integer.parseInt(pa.getValue());
                            _log.debug("flagAssetId " + assetId);
                        } if (pa.getAttributeDesc().equals("SEAL ASSET ID")) {
                            assetId = Integer.parseInt(pa.getValue());
                            _log.debug("sealAssetId " + assetId);
                            } if (pa.getAttributeDesc().equals("FLOWER ASSET ID")) {
                                assetId = Integer.parseInt(pa.getValue());
                                _log.debug("flowerAssetId " + assetId);
                                } if (pa.getAttributeDesc().equals("BIRD ASSET ID")) {
                                    assetId = Integer.parseInt(pa.getValue());
                                    _log.debug("birdAssetId " + assetId);
                                }

                        checkForImages(assetId, stateId);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    boolean hasProfileAsset(int assetId) {

        boolean foundAsset = false;
        // Only whether a row exists matters; the BINARY column is fetched but never read.
        String SQL_SELECT_BINARY =
            "select BINARY from OECX_BINARY where BINARY_ID = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            // Lazy fallback: once set here, the field keeps this URL for later calls on the same
            // instance.
            if (_dbURL == null) {
                _dbURL = Configurator.getInstance().getOecDbURL();
            }
            // A new connection is opened and closed on every call, so each asset id checked costs
            // one connect.
            conn = DriverManager.getConnection(_dbURL);
            ps = conn.prepareStatement(SQL_SELECT_BINARY);
            ps.setInt(1, assetId);

            rs = ps.executeQuery();

            if (rs.next()) {
                foundAsset = true;
            }
        } catch (SQLException ex) {
            // A database error leaves foundAsset false, so callers see it the same as a missing
            // asset; only the printed trace and the warning below record it.
            ex.printStackTrace();
        } finally {
            // Closed in reverse order of opening; close errors are swallowed so that one failure
            // does not skip the remaining closes.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }

            if (ps != null) {
                try {
                    ps.close();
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

        if (!foundAsset) {
            _log.warn("No asset found for ID: " + assetId);
        } else {
            _log.debug("Asset found for ID: " + assetId);
        }

        return foundAsset;
    }
    
    /**
     * Only logs. The result of hasProfileAsset becomes a SUCCESS or FAILURE debug line with the
     * place name; a missing asset is also warned about inside hasProfileAsset.
     */
    private void checkForImages(int assetId, AtlasContentIdentifier id)
    {
        _log.debug("Name : " + id.getName());
		_log.debug("looking up assetId = " + assetId);
		if (!hasProfileAsset(assetId))
		    _log.debug("Image retrieval FAILURE:  Place = " + id.getName() + " AssetId= " + assetId);
		else 
		    _log.debug("Image retrieval SUCCESS:  Place = " + id.getName() + " AssetId= " + assetId);
		_log.debug("\n");

    }
    

    // for standalone testing
    public static void main(String[] args) {
        // Countries are checked before states; each method catches its own errors, so a failure in
        // the first does not stop the second.
        AtlasAssetImageCheck test = new AtlasAssetImageCheck();
        test.testCountryIdentifiers();
        test.testStateIdentifiers();

    }
}
