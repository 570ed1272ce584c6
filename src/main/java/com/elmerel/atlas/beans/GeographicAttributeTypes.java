package com.elmerel.atlas.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * The attribute types of geographic_attributes that the code reads by number, and the asset
 * (image) types among them.
 */
public class GeographicAttributeTypes
{
    public static final int TITLE = 1;
    public static final int LOCATOR_ASSET_ID = 3;
    public static final int EB_ARTICLE_ID = 4;
    public static final int FLAG_ASSET_ID = 10;
    public static final int SEAL_ASSET_ID = 30;
    public static final int FLOWER_ASSET_ID = 32;
    public static final int BIRD_ASSET_ID = 34;
    public static final int GRAPH_ASSET_ID = 36;
    public static final int EBK_ARTICLE_ID = 99;
    public static final int EBI_ARTICLE_ID = 100;

    private static final Map ASSET_TYPES = new HashMap();

    static
    {
        ASSET_TYPES.put(new Integer(LOCATOR_ASSET_ID), "locator");
        ASSET_TYPES.put(new Integer(FLAG_ASSET_ID), "flag");
        ASSET_TYPES.put(new Integer(SEAL_ASSET_ID), "seal");
        ASSET_TYPES.put(new Integer(FLOWER_ASSET_ID), "flower");
        ASSET_TYPES.put(new Integer(BIRD_ASSET_ID), "bird");
        ASSET_TYPES.put(new Integer(GRAPH_ASSET_ID), "graph");
    }

    private GeographicAttributeTypes()
    {
    }

    /**
     * @return the kind of image an asset attribute type holds ("flag", "locator", ...), or null
     *         for a type that holds no asset
     */
    public static String getAssetTypeForId(Integer attributeTypeId)
    {
        return (String) ASSET_TYPES.get(attributeTypeId);
    }
}
