/*
 * Final message class that carries a search query string through its SearchQueryMessage
 * superclass. It also exposes INSTANCEOF, an InstanceOfMessagePredicate built on this class, which
 * is resolved by name once while the class initializes.
 */
package com.elmerel.cd.message;

import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class AboutToSearchEncyclopedia extends SearchQueryMessage {

  /**
   * Constructor that take search query keyword. 
   */
  public AboutToSearchEncyclopedia(String query) {
    super(query);
  }
  /**
   * The cache field is still null when this initializer runs, because it is declared below without
   * a value, so loadClass fills it exactly once here.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(AboutToSearchEncyclopedia.aboutToSearchEncyclopediaClass == null ? AboutToSearchEncyclopedia.aboutToSearchEncyclopediaClass = loadClass("com.elmerel.cd.message.AboutToSearchEncyclopedia") : AboutToSearchEncyclopedia.aboutToSearchEncyclopediaClass);
  static Class aboutToSearchEncyclopediaClass;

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
