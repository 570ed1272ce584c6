/*
 * Singleton message with no data: the constructor is private, so INSTANCE is the only way to get
 * one. INSTANCEOF wraps this class in an InstanceOfMessagePredicate, and the class is resolved by
 * name once during static initialization.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class HideControlPanelRequest implements Message {

  private HideControlPanelRequest() {
  }
  public static final HideControlPanelRequest INSTANCE = new HideControlPanelRequest();
  /**
   * The cache field below is null on first initialization, so the class is loaded here exactly
   * once and stored.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(HideControlPanelRequest.hideControlPanelRequestClass == null ? HideControlPanelRequest.hideControlPanelRequestClass = loadClass("com.elmerel.cd.message.HideControlPanelRequest") : HideControlPanelRequest.hideControlPanelRequestClass);
  static Class hideControlPanelRequestClass;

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
