/*
 * Singleton message with no data: the constructor is private and INSTANCE is the only object.
 * INSTANCEOF wraps this class in an InstanceOfMessagePredicate, and the class is resolved by name
 * once as it initializes.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class DictionaryShown implements Message {

  public static final DictionaryShown INSTANCE = new DictionaryShown();
  /**
   * The cache field is null at this point, so the class is loaded once and stored before the
   * predicate is built.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(DictionaryShown.dictionaryShownClass == null ? DictionaryShown.dictionaryShownClass = loadClass("com.elmerel.cd.message.DictionaryShown") : DictionaryShown.dictionaryShownClass);
  static Class dictionaryShownClass;

  private DictionaryShown() {
  }

  /**
   * Load class with name c and return it.
   */
  static Class loadClass(String c) {
    try {
      return Class.forName(c);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
