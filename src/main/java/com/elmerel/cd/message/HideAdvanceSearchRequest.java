/*
 * Message with no data that offers both a public constructor and a shared INSTANCE. INSTANCEOF
 * wraps this class in an InstanceOfMessagePredicate, and the Class is loaded by name once during
 * static initialization.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

/**
 * Stateless message: INSTANCE and any newly constructed one mean the same.
 */
public final class HideAdvanceSearchRequest implements Message {

  public HideAdvanceSearchRequest() {
  }
  /**
   * Created before INSTANCEOF, because static fields initialize in the order written. Callers may
   * send this shared object instead of allocating a new one.
   */
  public static final HideAdvanceSearchRequest INSTANCE = new HideAdvanceSearchRequest();
  /**
   * The cache field is still null at this point, so loadClass runs once and stores the class.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(HideAdvanceSearchRequest.hideAdvanceSearchRequestClass == null ? HideAdvanceSearchRequest.hideAdvanceSearchRequestClass = loadClass("com.elmerel.cd.message.HideAdvanceSearchRequest") : HideAdvanceSearchRequest.hideAdvanceSearchRequestClass);
  static Class hideAdvanceSearchRequestClass;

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
