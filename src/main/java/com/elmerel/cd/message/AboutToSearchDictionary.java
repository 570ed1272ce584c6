/*
 * Final message class that carries a search query string, which its SearchQueryMessage superclass
 * holds. INSTANCEOF wraps this class in an InstanceOfMessagePredicate, and the Class object is
 * loaded by name once while the class is initialized.
 */
package com.elmerel.cd.message;

import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class AboutToSearchDictionary extends SearchQueryMessage {

  /**
   * Constructor that take search query keyword. 
   */
  public AboutToSearchDictionary(String query) {
    super(query);
  }

  /**
   * During static initialization the cache field below is still null, so loadClass runs once and
   * stores the Class before the predicate is built.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(AboutToSearchDictionary.aboutToSearchDictionaryClass == null ? AboutToSearchDictionary.aboutToSearchDictionaryClass = loadClass("com.elmerel.cd.message.AboutToSearchDictionary") : AboutToSearchDictionary.aboutToSearchDictionaryClass);
  static Class aboutToSearchDictionaryClass;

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
