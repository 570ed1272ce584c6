package com.elmerel.atlas.beans;

import java.io.Serializable;

/**
 * One map theme of a place of the atlas (political, physical, ...): its type and its map.
 */
public class Theme implements Serializable
{
    public static final Integer POLITICAL = new Integer(0);
    public static final Integer PHYSICAL = new Integer(1);
    /** the one plain map of a place that has no political map */
    public static final Integer GENERIC = new Integer(2);
    public static final Integer LAND_USE = new Integer(3);
    public static final Integer PEOPLES = new Integer(4);
    public static final Integer POPULATION = new Integer(5);
    public static final Integer PRECIPITATION = new Integer(6);
    public static final Integer VEGETATION = new Integer(7);
    public static final Integer COUNTY = new Integer(8);

    public Theme(Integer type, AtlasMap map)
    {
        _type = type;
        _map = map;
    }

    /**
     * @return one of the type constants of this class
     */
    public Integer getType()
    {
        return _type;
    }

    public AtlasMap getMap()
    {
        return _map;
    }

    private final Integer _type;
    private final AtlasMap _map;
}
