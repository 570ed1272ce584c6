/*
 * Builds the installer's product property table: getPropMapForProduct picks one of five builders
 * by product title, ignoring case, and each builder fills a new HashMap with the same five keys
 * (PID, EDITION_TITLE, EDITION_TITLE_MAC, APP_TITLE, DESKTOP_TITLE). Inside a builder a brand type
 * letter picks the values. B, C and D select variants, and any other letter, including an empty
 * string, selects that builder's default entry; the deluxe builder ignores the letter. No state is
 * kept between calls, so each call returns its own map, which the caller may change freely.
 */
package com.elmerel.cd.install;

import java.util.HashMap;
import java.util.Map;

public class ProductBrandType
{

  /**
   * Instance field; none of the static builders read or write it, and each of them returns a map
   * of its own.
   */
  Map productMap = new HashMap();

  /**
   * Product titles accepted by getPropMapForProduct; matching ignores case, so "standard" and
   * "Standard" select the same builder.
   */
  public static final String STANDARD_TITLE = "STANDARD";

  public static final String CHILDREN_TITLE = "CHILDREN";

  public static final String STUDENT_TITLE = "STUDENT";

  public static final String CONCISE_TITLE = "CONCISE";

  public static final String DELUXE_TITLE = "DELUXE";

  /**
   * this Method returns the hashmap of [key, value] pair
   * 
   * @param prodName -
   *          product title
   * @param typeId -
   *          brand type
   * @return HashMap - [key, value]
   */
  public static HashMap getPropMapForProduct(String prodName, String typeId)
  {
    // Starts as an empty map, so an unrecognised title returns a map with no keys rather than
    // null; for example "PREMIUM" reaches the return with size 0.
    HashMap propMap = new HashMap();

    // The checks are independent ifs, not else-ifs, but the five titles are distinct strings, so
    // at most one branch assigns. A null prodName throws NullPointerException here.
    if (prodName.equalsIgnoreCase(STANDARD_TITLE))
    {
      propMap = ProductBrandType.createPropMapForStandardType(typeId);
    }
    if (prodName.equalsIgnoreCase(CHILDREN_TITLE))
    {
      propMap = ProductBrandType.createPropMapForChildrenType(typeId);
    }
    if (prodName.equalsIgnoreCase(STUDENT_TITLE))
    {
      propMap = ProductBrandType.createPropMapForStudentType(typeId);
    }
    if (prodName.equalsIgnoreCase(CONCISE_TITLE))
    {
      propMap = ProductBrandType.createPropMapForConciseType(typeId);
    }
    if (prodName.equalsIgnoreCase(DELUXE_TITLE))
    {
      propMap = ProductBrandType.createPropMapForDeluxeType(typeId);
    }

    return propMap;
  }

  /**
   * this Method returns the hashmap of [key, value] pair for Standard Product Name
   * 
   * @param typeId -
   *          brand type
   * @return HashMap - [key, value]
   */

  public static HashMap createPropMapForStandardType(String typeId)
  {
    // Each branch writes all five keys, so callers can rely on every key being present whatever
    // letter is passed.
    HashMap standardPropMap = new HashMap();

    // Letter matching ignores case, so "b" and "B" give the same entry; a null typeId throws
    // NullPointerException before any key is set.
    if (typeId.equalsIgnoreCase("B"))
    {
      standardPropMap.put("PID", "chlc07");
      standardPropMap.put("EDITION_TITLE", "Complete Home Library");
      standardPropMap.put("EDITION_TITLE_MAC", "Complete Home Library");
      standardPropMap.put("APP_TITLE", "Complete Home Library");
      standardPropMap.put("DESKTOP_TITLE", "Complete Home Library");
    }
    else if (typeId.equalsIgnoreCase("C"))
    {
      standardPropMap.put("PID", "edrc07");
      standardPropMap.put("EDITION_TITLE", "Executive Desk Reference");
      standardPropMap.put("EDITION_TITLE_MAC", "Executive Desk Reference");
      standardPropMap.put("APP_TITLE", "Executive Desk Reference");
      standardPropMap.put("DESKTOP_TITLE", "Executive Desk Reference");
    }
    else if (typeId.equalsIgnoreCase("D"))
    {
      standardPropMap.put("PID", "bblc07");
      standardPropMap.put("EDITION_TITLE", "Britannica Business Library");
      standardPropMap.put("EDITION_TITLE_MAC", "Britannica Business Library");
      standardPropMap.put("APP_TITLE", "Britannica Business Library");
      standardPropMap.put("DESKTOP_TITLE", "Britannica Business Library");
    }
    else
    {
      // Fallback for every letter other than B, C or D, so an input such as "X" quietly yields the
      // default standard entry instead of an error.
      standardPropMap.put("PID", "stac07");
      standardPropMap.put("EDITION_TITLE", "Standard Edition");
      standardPropMap.put("EDITION_TITLE_MAC", "Standard Edition");
      standardPropMap.put("APP_TITLE", "Standard Edition");
      standardPropMap.put("DESKTOP_TITLE", "Standard Edition");
    }

    return standardPropMap;
  }

  /**
   * this Method returns the hashmap of [key, value] pair for Children Product Name
   * 
   * @param typeId -
   *          brand type
   * @return HashMap - [key, value]
   */

  public static HashMap createPropMapForChildrenType(String typeId)
  {
    // Same five keys as the standard builder, but here DESKTOP_TITLE differs from APP_TITLE, so
    // callers must read the key they need rather than assume the titles are equal.
    HashMap standardPropMap = new HashMap();

    if (typeId.equalsIgnoreCase("B"))
    {
      standardPropMap.put("PID", "secc07");
      standardPropMap.put("EDITION_TITLE", "2007 Student Encyclopedia");
      standardPropMap.put("EDITION_TITLE_MAC", "2007 Student Encyclopedia");
      standardPropMap.put("APP_TITLE", "2007 Student Encyclopedia");
      standardPropMap.put("DESKTOP_TITLE", "2007 Britannica Student Encyclopedia");
    }
    else if (typeId.equalsIgnoreCase("C"))
    {
      standardPropMap.put("PID", "clsc07");
      standardPropMap.put("EDITION_TITLE", "2007 Children's Learning Suite");
      standardPropMap.put("EDITION_TITLE_MAC", "2007 Children's Learning Suite");
      standardPropMap.put("APP_TITLE", "2007 Children's Learning Suite");
      standardPropMap.put("DESKTOP_TITLE", "2007 Britannica Children's Learning Suite");
    }
    else if (typeId.equalsIgnoreCase("D"))
    {
      standardPropMap.put("PID", "psec07");
      standardPropMap.put("EDITION_TITLE", "2007 Premium Student Edition");
      standardPropMap.put("EDITION_TITLE_MAC", "2007 Premium Student Edition");
      standardPropMap.put("APP_TITLE", "2007 Premium Student Edition");
      standardPropMap.put("DESKTOP_TITLE", "2007 Britannica Premium Student Edition");
    }
    else
    {
      // Default children entry, used for any letter outside B, C and D.
      standardPropMap.put("PID", "chdc07");
      standardPropMap.put("EDITION_TITLE", "2007 Children's Encyclopedia");
      standardPropMap.put("EDITION_TITLE_MAC", "2007 Children's Encyclopedia");
      standardPropMap.put("APP_TITLE", "2007 Children's Encyclopedia");
      standardPropMap.put("DESKTOP_TITLE", "2007 Britannica Children's Encyclopedia");
    }
    return standardPropMap;
  }

  /**
   * this Method returns the hashmap of [key, value] pair for Student Product Name
   * 
   * @param typeId -
   *          brand type
   * @return HashMap - [key, value]
   */
  public static HashMap createPropMapForStudentType(String typeId)
  {
    // Letter meanings are per title: for this title B returns an entry whose titles name a
    // children's product. Letters therefore must not be assumed to line up across builders.
    HashMap standardPropMap = new HashMap();
    if (typeId.equalsIgnoreCase("B"))
    {
      standardPropMap.put("PID", "chec07");
      standardPropMap.put("EDITION_TITLE", "Children's Encyclopedia");
      standardPropMap.put("EDITION_TITLE_MAC", "Children's Encyclopedia");
      standardPropMap.put("APP_TITLE", "Britannica Children's Encyclopedia");
      standardPropMap.put("DESKTOP_TITLE", "Britannica Children's Encyclopedia");
    }
    else if (typeId.equalsIgnoreCase("C"))
    {
      standardPropMap.put("PID", "hepc07");
      standardPropMap.put("EDITION_TITLE", "Homework Essentials Plus");
      standardPropMap.put("EDITION_TITLE_MAC", "Homework Essentials Plus");
      standardPropMap.put("APP_TITLE", "Britannica Homework Essentials Plus");
      standardPropMap.put("DESKTOP_TITLE", "Britannica Homework Essentials Plus");
    }
    else if (typeId.equalsIgnoreCase("D"))
    {
      // In this branch EDITION_TITLE and EDITION_TITLE_MAC hold different strings, unlike the
      // other student branches, so the two keys cannot be treated as copies of each other.
      standardPropMap.put("PID", "stec07");
      standardPropMap.put("EDITION_TITLE", "Student Edition");
      standardPropMap.put("EDITION_TITLE_MAC", "Britannica Student Edition");
      standardPropMap.put("APP_TITLE", "Britannica Student Edition");
      standardPropMap.put("DESKTOP_TITLE", "Britannica Student Edition");
    }
    else
    {
      standardPropMap.put("PID", "stuc07");
      standardPropMap.put("EDITION_TITLE", "Student Library");
      standardPropMap.put("EDITION_TITLE_MAC", "Student Library");
      standardPropMap.put("APP_TITLE", "Britannica Student Library");
      standardPropMap.put("DESKTOP_TITLE", "Britannica Student Library");
    }
    return standardPropMap;
  }

  /**
   * this Method returns the hashmap of [key, value] pair for Concise Product Name
   * 
   * @param typeId -
   *          brand type
   * @return HashMap - [key, value]
   */
  public static HashMap createPropMapForConciseType(String typeId)
  {
    // For this title, B's APP_TITLE and DESKTOP_TITLE carry a prefix that its EDITION_TITLE lacks,
    // while C, D and the default use one string for all four title keys.
    HashMap standardPropMap = new HashMap();
    if (typeId.equalsIgnoreCase("B"))
    {
      standardPropMap.put("PID", "rrfc07");
      standardPropMap.put("EDITION_TITLE", "Ready Reference");
      standardPropMap.put("EDITION_TITLE_MAC", "Ready Reference");
      standardPropMap.put("APP_TITLE", "2007 Ready Reference");
      standardPropMap.put("DESKTOP_TITLE", "2007 Ready Reference");
    }
    else if (typeId.equalsIgnoreCase("C"))
    {
      standardPropMap.put("PID", "famc07");
      standardPropMap.put("EDITION_TITLE", "Family Encyclopedia");
      standardPropMap.put("EDITION_TITLE_MAC", "Family Encyclopedia");
      standardPropMap.put("APP_TITLE", "Family Encyclopedia");
      standardPropMap.put("DESKTOP_TITLE", "Family Encyclopedia");
    }
    else if (typeId.equalsIgnoreCase("D"))
    {
      standardPropMap.put("PID", "dtec07");
      standardPropMap.put("EDITION_TITLE", "Desktop Encyclopedia");
      standardPropMap.put("EDITION_TITLE_MAC", "Desktop Encyclopedia");
      standardPropMap.put("APP_TITLE", "Desktop Encyclopedia");
      standardPropMap.put("DESKTOP_TITLE", "Desktop Encyclopedia");
    }
    else
    {
      standardPropMap.put("PID", "conc07");
      standardPropMap.put("EDITION_TITLE", "Concise Encyclopedia");
      standardPropMap.put("EDITION_TITLE_MAC", "Concise Encyclopedia");
      standardPropMap.put("APP_TITLE", "Concise Encyclopedia");
      standardPropMap.put("DESKTOP_TITLE", "Concise Encyclopedia");
    }
    return standardPropMap;
  }

  /**
   * this Method returns the hashmap of [key, value] pair for Deluxe Product Name
   * 
   * @param typeId -
   *          brand type
   * @return HashMap - [key, value]
   */
  public static HashMap createPropMapForDeluxeType(String typeId)
  {
    // The letter does not affect the result: every typeId, null included, yields the same five
    // entries.
    HashMap standardPropMap = new HashMap();
    standardPropMap.put("PID", "dlxc06");
    standardPropMap.put("EDITION_TITLE", "Deluxe Edition");
    // EDITION_TITLE_MAC uses an underscore where EDITION_TITLE uses a space, so the two values
    // differ for this product.
    standardPropMap.put("EDITION_TITLE_MAC", "Deluxe_Edition");
    standardPropMap.put("APP_TITLE", "Encyclopaedia Britannica 2006 Deluxe Edition");
    standardPropMap.put("DESKTOP_TITLE", "Britannica Deluxe CD");

    return standardPropMap;
  }

}
