/*
 * KNav2Relationship defines a fixed set of named relationship constants, each with a short name
 * and an integer id. Its constructor registers each instance in a lookup map by id and another by
 * name. The static finders read those maps, so stored names or ids turn back into the shared
 * constants. Equality is decided by id.
 */
package com.elmerel.cd.gui.knav2;

import java.util.HashMap;

public final class KNav2Relationship {

  /**
   * These are aliases for forName and forId.
   */
  public static KNav2Relationship fromString(String s) {
    return forName(s);
  }

  public static KNav2Relationship fromInt(int i) {
    return forId(i);
  }

  public static KNav2Relationship forName(String name) {
    return (KNav2Relationship) _FOR_NAME_MAP.get(name);
  }

  /**
   * The int is boxed to match the Integer keys the constructor stores. An id with no constant
   * gives null, which callers such as KNav2Node.setRelationshipId pass on.
   */
  public static KNav2Relationship forId(int id) {
    return (KNav2Relationship) _FOR_ID_MAP.get(new Integer(id));
  }


  // The lookup maps must be initialized before the constants below register themselves.
  private static final HashMap _FOR_ID_MAP = new HashMap();
  private static final HashMap _FOR_NAME_MAP = new HashMap();
  /**
   * The hex ids are 15 (0xf), 16 (0x10), 17 (0x11) and 18 (0x12). Ids and names must stay unique,
   * since a later constant with the same key would replace the earlier map entry.
   */
  public static final KNav2Relationship LAUNCHER_BROADER_TOPIC = new KNav2Relationship("LBT", 0xf);
  public static final KNav2Relationship LAUNCHER_NARROWER_TOPIC = new KNav2Relationship("LNT", 0x10);
  public static final KNav2Relationship PRIMARY_BROADER_TOPIC = new KNav2Relationship("BT", 1);
  public static final KNav2Relationship PRIMARY_NARROWER_TOPIC = new KNav2Relationship("NT", 2);
  public static final KNav2Relationship SECONDARY_BROADER_TOPIC = new KNav2Relationship("2BT", 3);
  public static final KNav2Relationship SECONDARY_NARROWER_TOPIC = new KNav2Relationship("2NT", 4);
  public static final KNav2Relationship COMPONENT_BROADER_TOPIC = new KNav2Relationship("CBT", 0x11);
  public static final KNav2Relationship COMPONENT_NARROWER_TOPIC = new KNav2Relationship("CT", 0x12);
  public static final KNav2Relationship PERSON = new KNav2Relationship("PERSON", 12);
  public static final KNav2Relationship PLACE = new KNav2Relationship("PLACE", 13);
  public static final KNav2Relationship THING = new KNav2Relationship("THING", 14);
  public static final KNav2Relationship CONCEPT = new KNav2Relationship("CONCEPT", 6);
  public static final KNav2Relationship RELATED_TOPIC = new KNav2Relationship("RT", 11);
  public static final KNav2Relationship INDEX_CONCEPT = new KNav2Relationship("INDEX_CONCEPT", 7);
  public static final KNav2Relationship INDEX_PERSON = new KNav2Relationship("INDEX_PERSON", 8);
  public static final KNav2Relationship INDEX_PLACE = new KNav2Relationship("INDEX_PLACE", 9);
  public static final KNav2Relationship INDEX_THING = new KNav2Relationship("INDEX_THING", 10);
  private final String _name;
  private final int _id;

  /**
   * The constructor is private, so the static constants are the only instances, and each one is
   * looked up by both its id and its name.
   */
  private KNav2Relationship(String name, int id) {
    _name = name;
    _id = id;
    _FOR_ID_MAP.put(new Integer(_id), this);
    _FOR_NAME_MAP.put(_name, this);
  }

  public int toInt() {
    return getId();
  }

  public String getName() {
    return _name;
  }

  public int getId() {
    return _id;
  }

  public String toString() {
    return (new StringBuffer("KNav2Relationship: ")).append(getName()).append(" (").append(getId()).append(")").toString();
  }

  public boolean equals(Object o) {
    boolean equals = false;
    if (o instanceof KNav2Relationship) {
      // Comparison is by id alone. hashCode uses the name, which agrees with this because each id
      // belongs to exactly one name among the constants.
      equals = getId() == ((KNav2Relationship) o).getId();
    }
    return equals;
  }

  public int hashCode() {
    return getName().hashCode();
  }
}
