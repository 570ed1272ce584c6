/*
 * Message with no data and no INSTANCE. It has the implicit public constructor, and
 * OlympicsHistoryProcedure sends a new object on each click. INSTANCEOF wraps this class, loaded
 * by name once, in an InstanceOfMessagePredicate.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ExpandOlympicGames implements Message {

  /**
   * The cache field is still null during static initialization, so loadClass is called exactly
   * once.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ExpandOlympicGames.expandOlympicGamesClass == null ? ExpandOlympicGames.expandOlympicGamesClass = loadClass("com.elmerel.cd.message.ExpandOlympicGames") : ExpandOlympicGames.expandOlympicGamesClass);
  static Class expandOlympicGamesClass;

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
