package com.elmerel.cd.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Type-safe enumeration of content source types.
 */
public class ContentSourceType {
    /** Map of instances, indexed by name. */
    private static final Map INSTANCE_MAP = new HashMap();

    /**
     * INSTANCE_MAP must stay declared above these constants. Static initializers run in textual
     * order, and each constructor registers itself in the map.
     */
    public static final ContentSourceType NULL = new ContentSourceType("");
    public static final ContentSourceType EB = new ContentSourceType("EB");
    public static final ContentSourceType EBI = new ContentSourceType("EBI");
    public static final ContentSourceType EBK = new ContentSourceType("EBK");
    public static final ContentSourceType STANDARD = new ContentSourceType("STANDARD");
    public static final ContentSourceType CDICT = new ContentSourceType("CDICT");
    public static final ContentSourceType SDICT = new ContentSourceType("SDICT");
    public static final ContentSourceType CTHES = new ContentSourceType("CTHES");
    public static final ContentSourceType STHES = new ContentSourceType("STHES");

    private String _name;

    /**
     * Creates a new instance with the specified name and registers it by name.
     *
     * @param name Name of the instance.
     */
    private ContentSourceType(String name) {
        _name = name;
        // Registering lets forName return this same instance, so callers can compare with ==. A
        // repeated name would replace the earlier entry.
        INSTANCE_MAP.put(name, this);
    }

    /**
     * Gets the name of this enumerated type.
     *
     * @return Name of the instance.
     */
    public String getName() {
        return _name;
    }

    /**
     * equals is not overridden, so instances compare by identity; with only these constants, that
     * matches comparing names.
     */
    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        return new StringBuffer()
            .append("ContentSourceType<").append(_name).append(">")
            .toString();
    }

    /**
     * Gets an instance for the specified name, or null if there is none.
     *
     * @param name Name of the instance.
     */
    public static ContentSourceType forName(String name) {
        return (ContentSourceType)INSTANCE_MAP.get(name);
    }

}
