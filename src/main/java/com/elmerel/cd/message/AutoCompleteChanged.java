/*
 * Singleton message with no data: the constructor is private, so INSTANCE is the only object of
 * this class. INSTANCEOF wraps this class, loaded by name once during static initialization, in an
 * InstanceOfMessagePredicate.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class AutoCompleteChanged implements Message {

  /**
   * Created before INSTANCEOF, because static fields initialize in the order they are written.
   */
  public static final AutoCompleteChanged INSTANCE = new AutoCompleteChanged();
  /**
   * The cache field is null at this point, so the class is looked up by name once and stored.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(AutoCompleteChanged.autoCompleteChangedClass == null ? AutoCompleteChanged.autoCompleteChangedClass = loadClass("com.elmerel.cd.message.AutoCompleteChanged") : AutoCompleteChanged.autoCompleteChangedClass);
  static Class autoCompleteChangedClass;

  private AutoCompleteChanged() {
  }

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
