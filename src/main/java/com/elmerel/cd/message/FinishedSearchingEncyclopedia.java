/*
 * Message that carries a HitListGroup given at construction and returned unchanged by
 * getHitListGroup. INSTANCEOF wraps this class in an InstanceOfMessagePredicate, and the Class is
 * resolved by name once while the class initializes.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.HitListGroup;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class FinishedSearchingEncyclopedia implements Message {

  /**
   * Constructor that takes list of hits.
   */
  public FinishedSearchingEncyclopedia(HitListGroup hitlists) {
    // Keeps the reference itself, with no copy and no null check, so later changes to the group
    // are visible to anyone reading the message.
    _hitlists = hitlists;
  }

  /**
   * Get list of hits.
   */
  public HitListGroup getHitListGroup() {
    return _hitlists;
  }
  private HitListGroup _hitlists;
  /**
   * The cache field below is null when this initializer first runs, so loadClass resolves the
   * class and stores it once.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(FinishedSearchingEncyclopedia.finishedSearchingEncyclopediaClass == null ? FinishedSearchingEncyclopedia.finishedSearchingEncyclopediaClass = loadClass("com.elmerel.cd.message.FinishedSearchingEncyclopedia") : FinishedSearchingEncyclopedia.finishedSearchingEncyclopediaClass);
  static Class finishedSearchingEncyclopediaClass;

  /**
   * Load class with name c and return it 
   */
  static Class loadClass(String c) {
    try {
      return Class.forName(c);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
