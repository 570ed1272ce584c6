/*
 * Singleton message with no data: the private constructor leaves INSTANCE as its one object.
 * INSTANCEOF is an InstanceOfMessagePredicate on this class, and the Class is resolved by name
 * once during static initialization.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class BrowseTypeChanged implements Message {

  /**
   * Default constructor.
   */
  private BrowseTypeChanged() {
  }
  /**
   * Built first, because static initializers run in the order they are written.
   */
  public static final BrowseTypeChanged INSTANCE = new BrowseTypeChanged();
  /**
   * The cache field is null on first run, so loadClass resolves the class and caches it before the
   * predicate wraps it.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(BrowseTypeChanged.browseTypeChangedClass == null ? BrowseTypeChanged.browseTypeChangedClass = loadClass("com.elmerel.cd.message.BrowseTypeChanged") : BrowseTypeChanged.browseTypeChangedClass);
  static Class browseTypeChangedClass;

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
