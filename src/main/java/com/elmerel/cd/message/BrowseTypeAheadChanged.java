/*
 * Singleton message with no data. The private constructor means INSTANCE is the only instance
 * anywhere. INSTANCEOF wraps this class in an InstanceOfMessagePredicate, and the class is loaded
 * by name once while it initializes.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class BrowseTypeAheadChanged implements Message {

  /**
   * Default constructor. 
   */
  private BrowseTypeAheadChanged() {
  }
  /**
   * Static fields initialize in the order written, so INSTANCE exists before INSTANCEOF is built.
   * Where the constructor sits in the file does not matter.
   */
  public static final BrowseTypeAheadChanged INSTANCE = new BrowseTypeAheadChanged();
  /**
   * The cache field below is still null here, so loadClass is called once and its result is
   * stored.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(BrowseTypeAheadChanged.browseTypeAheadChangedClass == null ? BrowseTypeAheadChanged.browseTypeAheadChangedClass = loadClass("com.elmerel.cd.message.BrowseTypeAheadChanged") : BrowseTypeAheadChanged.browseTypeAheadChangedClass);
  static Class browseTypeAheadChangedClass;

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
