package com.elmerel.oec2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The topic types of an index entry's topic map. TMAP_TYPES maps each type name (BCD_TOPIC.TYPE)
 * to the id of the topic-map page that shows it; several names share the media page. Id 3
 * (ARTICLE) stands for the article itself, which has no topics of its own.
 */
public final class TopicMapTypes {

    public static final int INDEX_ENTRY = 1;
    public static final int TABLES = 2;
    public static final int ARTICLE = 3;
    public static final int STATISTICS = 4;
    public static final int YEAR_IN_REVIEW = 5;
    public static final int MEDIA = 6;
    public static final int ARTICLE_MEDIA = 7;
    public static final int RELATED_MEDIA = 8;

    public static final Map TMAP_TYPES;

    static {
        Map types = new LinkedHashMap();
        types.put("Articles", new Integer(INDEX_ENTRY));
        types.put("Tables", new Integer(TABLES));
        types.put("Statistics", new Integer(STATISTICS));
        types.put("Year in Review", new Integer(YEAR_IN_REVIEW));
        types.put("Images", new Integer(MEDIA));
        types.put("Video", new Integer(MEDIA));
        types.put("Audio", new Integer(MEDIA));
        types.put("Article Media", new Integer(ARTICLE_MEDIA));
        types.put("Related Media", new Integer(RELATED_MEDIA));
        TMAP_TYPES = Collections.unmodifiableMap(types);
    }

    private TopicMapTypes() {
    }
}
