package com.elmerel.cd.content.oec;

/**
 * Keys for the article values held in the view map.
 *
 */

public interface ArticleConstants {
   /**
    * Define the constants for holding the values in the view map.
    */
   public static final String ARTICLE_ID                 = "ARTICLE_ID";
   /**
    * Every key here has a value equal to its name. Two keys with the same value would share, and
    * overwrite, one entry in the view map.
    */
   public static final String PAGE_TITLE                 = "PAGE_TITLE";
   public static final String HEADER_TITLE               = "HEADER_TITLE";
   public static final String ARTICLE_BODY               = "ARTICLE_BODY";
   public static final String ARTICLE_TYPE_DESCRIPTION   = "ARTICLE_TYPE_DESCRIPTION";
   public static final String LIBRARY_SOURCE_NAME        = "LIBRARY_SOURCE_NAME";
}
