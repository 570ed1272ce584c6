/*
 * Predicate that ignores the message and returns a fixed value; only the shared TRUE instance
 * exists, since the constructor is private.
 */
package com.elmerel.message.predicates;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;

public class ConstantMessagePredicate implements MessagePredicate {
  private final boolean _value;
  
  private ConstantMessagePredicate(boolean value) {
    _value = value;
  }
  
  public boolean evaluateMessage(Message msg) {
    return _value;
  }
  
  public static final MessagePredicate TRUE = new ConstantMessagePredicate(true);
}
