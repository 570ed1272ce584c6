package com.elmerel.cd.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Type-safe enumeration of a content type.
 */
public class ContentType {
    /**
     * Must stay declared above the constants below: static initializers run in textual order, and
     * each constructor adds itself here.
     */
    public static final Map TYPES_FOR_NAME = new HashMap();

    public static final ContentType ALL_OEC = new ContentType("ALL_OEC");
    public static final ContentType NULL = new ContentType("");
    public static final ContentType ARTICLE = new ContentType("ARTICLE");
    public static final ContentType AUTHOR = new ContentType("AUTHOR");
    public static final ContentType IMAGE = new ContentType("IMAGE");
    public static final ContentType ATLAS = new ContentType("ATLAS");
    public static final ContentType EXTERNAL = new ContentType("EXTERNAL");
    public static final ContentType VISNAV = new ContentType("VISNAV");
    public static final ContentType TOPIC_MAP = new ContentType("TOPIC_MAP");
    public static final ContentType MULTIMEDIA = new ContentType("MULTIMEDIA");
    public static final ContentType REG_BY_MAIL = new ContentType("REG_BY_MAIL");
    public static final ContentType DICTIONARY = new ContentType("DICTIONARY");
    public static final ContentType PRONUNCIATION = new ContentType("PRONUNCIATION");
    public static final ContentType THESAURUS = new ContentType("THESAURUS");
    public static final ContentType TIMELINE = new ContentType("TIMELINE");
    public static final ContentType OLYMPICS = new ContentType("OLYMPICS");
    public static final ContentType OSCARS = new ContentType("OSCARS");
    public static final ContentType KNAV2 = new ContentType("KNAV2");
    /** The name the tabbed program's search rows test; the same type as MULTIMEDIA. */
    public static final ContentType MEDIA = MULTIMEDIA;
    public static final ContentType YEAR_IN_REVIEW = new ContentType("YEAR_IN_REVIEW");
    
    private String _name;

    /**
     * @param name
     * @return Returns the content type for the given string, or null if there is none.
     */
    public static ContentType forName(String name) {
    	// Lookup is exact and case-sensitive. It returns null for a name no constant was created
    	// with, including null.
    	return (ContentType)TYPES_FOR_NAME.get(name);
    }
    
    /**
     * Creates a new instance and registers it by name.
     * 
     * @param name
     */
    private ContentType(String name) {
        _name = name;
        // A second instance with the same name would replace the first in the map, so forName
        // would stop returning the original.
        TYPES_FOR_NAME.put(name, this);
    }

    /**
     * Gets the name of this content type.
     */
    public String getName() {
        return _name;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // equals is not overridden, so instances compare by identity. The name hash is consistent
        // with that, since each name has one constant.
        return _name.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // For example, ARTICLE gives "ContentType<ARTICLE>".
        return new StringBuffer().append("ContentType<").append(_name).append(">")
                .toString();
    }
}
