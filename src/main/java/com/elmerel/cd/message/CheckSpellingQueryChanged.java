/*
 * Message that carries one query string, given at construction and read back through getNewQuery.
 * Each change needs a new object, and INSTANCEOF wraps this class, loaded by name once while the
 * class initializes, in an InstanceOfMessagePredicate.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class CheckSpellingQueryChanged implements Message {

  /**
   * Constructor that take new search keyword. 
   */
  public CheckSpellingQueryChanged(String newquery) {
    // Stored as given, with no check, so a null query is kept and getNewQuery returns null.
    _newQuery = newquery;
  }

  /**
   * Get new search keyword.
   */
  public String getNewQuery() {
    return _newQuery;
  }
  /**
   * The null initializer runs first and is then overwritten by the constructor's assignment.
   */
  private String _newQuery = null;
  /**
   * The cache field is null during static initialization, so the class is loaded once here and
   * stored.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(CheckSpellingQueryChanged.checkSpellingQueryChangedClass == null ? CheckSpellingQueryChanged.checkSpellingQueryChangedClass = loadClass("com.elmerel.cd.message.CheckSpellingQueryChanged") : CheckSpellingQueryChanged.checkSpellingQueryChangedClass);
  static Class checkSpellingQueryChangedClass;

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
