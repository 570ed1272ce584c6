/*
 * Singleton message with no data: its constructor is private, so INSTANCE is the only instance.
 * INSTANCEOF wraps this class in an InstanceOfMessagePredicate, and the class is loaded by name
 * once during static initialization.
 */
package com.elmerel.cd.message;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public final class ControlPanelHidden implements Message {

  public static final ControlPanelHidden INSTANCE = new ControlPanelHidden();
  /**
   * The cache field below is still null when this runs, so loadClass resolves the class once and
   * stores it.
   */
  public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(ControlPanelHidden.controlPanelHiddenClass == null ? ControlPanelHidden.controlPanelHiddenClass = loadClass("com.elmerel.cd.message.ControlPanelHidden") : ControlPanelHidden.controlPanelHiddenClass);
  static Class controlPanelHiddenClass;

  private ControlPanelHidden() {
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
