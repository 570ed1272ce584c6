/*
 * Builds a <profileAsset> XML fragment for one geographic id. It lists an <asset> element for each
 * attribute, from a fixed list of type ids, whose value is an asset id that has a stored binary.
 * The attribute map comes from GeographicAttributesDbBean, and each candidate is checked through
 * AtlasAssetImageCheck.hasProfileAsset, so assets with no image are left out.
 */
package com.elmerel.cd.atlas.content;

import com.elmerel.atlas.beans.GeographicAttributeTypes;
import com.elmerel.atlas.beans.GeographicAttributesDbBean;
import com.elmerel.atlas.beans.ProfileAttribute;
import com.elmerel.atlas.xml.ProfileAssetXML;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdProfileAssetXML extends ProfileAssetXML {

    private static final String ROOT_TAG = "<profileAsset>";
    private static final String BOTTOM_TAG = "</profileAsset>";
    private static final String OPEN_ASSET_ELEMENT_TAG = "<asset type=\"";
    private static final String CLOSE_OPEN_ASSET_ELEMENT_TAG = "\">";
    private static final String CLOSE_ASSET_ELEMENT_TAG = "</asset>";

    /**
     * Attribute type ids to look up, in the order their elements appear in the output; filled once
     * by the static block.
     */
    private static List _attrsToFind = null;
    private AtlasAssetImageCheck _imageCheck;

    static {
        _attrsToFind = new ArrayList();
        _attrsToFind.add(new Integer(10));
        _attrsToFind.add(new Integer(3));
        _attrsToFind.add(new Integer(32));
        _attrsToFind.add(new Integer(34));
        _attrsToFind.add(new Integer(30));

    }

    public CdProfileAssetXML() {
        _imageCheck = new AtlasAssetImageCheck();
    }

    public String getProfileAssetXML(int id) throws IOException, SQLException {
        ProfileAttribute attr = null;
        Map attrs = GeographicAttributesDbBean.getInstance().getAttributes(id);
        Integer lookupId = null;

        StringBuffer xml = new StringBuffer();
        xml.append(ROOT_TAG);
        for (int i = 0; i < _attrsToFind.size(); i++) {

            lookupId = (Integer) _attrsToFind.get(i);
            // Types absent from the map are skipped; the key is an Integer so that it matches the
            // map's keys.
            if (attrs.get(lookupId) != null) {
                attr = (ProfileAttribute) attrs.get(lookupId);
                // Each asset check opens its own database connection; a non-numeric value throws
                // NumberFormatException out of this method.
                int assetId = Integer.parseInt(attr.getValue());
                if (_imageCheck.hasProfileAsset(assetId)) {
                    // Example: a value of "42" whose binary exists yields <asset
                    // type="...">42</asset>, with the type text coming from getAssetTypeForId.
                    xml.append(OPEN_ASSET_ELEMENT_TAG);
                    xml.append(GeographicAttributeTypes
                            .getAssetTypeForId(lookupId));
                    xml.append(CLOSE_OPEN_ASSET_ELEMENT_TAG);
                    xml.append(attr.getValue());
                    xml.append(CLOSE_ASSET_ELEMENT_TAG);
                }
            }
        }
        xml.append(BOTTOM_TAG);

        return xml.toString();
    }

}
