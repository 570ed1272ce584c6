/*
 * A fixed set of named browse-type constants. Each constructor registers its instance by name in a
 * static map, so getBrowseTypeForName can turn a name string back into the shared constant. The
 * constructor is private, so only the constants below exist.
 */
package com.elmerel.cd.model;

import java.util.HashMap;
import java.util.Map;

public class BrowseType
{
    private String _name;

    /**
     * The map is declared before the constants so that it already exists when their constructors
     * run; if it were placed below them, put would throw NullPointerException.
     */
    private final static Map ALL_BROWSE_TYPES = new HashMap();

    private BrowseType(String name)
    {
        _name = name;
        // Registering in the constructor means every constant becomes findable by name as soon as
        // the class is initialized.
        ALL_BROWSE_TYPES.put(name, this);
    }

    public String getName()
    {
        return _name;
    }

    public int hashCode()
    {
        // For "AZ" the String hash is 65*31+90 = 2105, times 17 is 35785, minus 1 gives 35784.
        return (_name.hashCode() * 17) - 1;
    }

    public String toString()
    {
        return new StringBuffer().append("BrowseType<").append(_name).append(">").toString();
    }

    public static BrowseType getBrowseTypeForName(String name)
    {
        // Matches names exactly, including case: "Subject" returns SUBJECT, while "subject", any
        // unregistered name, or null returns null.
        return (BrowseType)ALL_BROWSE_TYPES.get(name);
    }

    ////////////////////////  objects ///////////////////////////////////

    public final static BrowseType AZ = new BrowseType("AZ");

    public final static BrowseType MULTIMEDIA = new BrowseType("Multimedia");

    public final static BrowseType SUBJECT = new BrowseType("Subject");

    public final static BrowseType CLASSIC = new BrowseType("Classic");

    public final static BrowseType WORLD_ATLAS = new BrowseType("WorldAtlas");

    public final static BrowseType YEAR_IN_REVIEW = new BrowseType("YearInReview");

    public final static BrowseType IMAGE = new BrowseType("Image");

}
