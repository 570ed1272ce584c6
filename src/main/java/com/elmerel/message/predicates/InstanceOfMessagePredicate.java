package com.elmerel.message.predicates;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;

/**
 * MessagePredicate that matches only if the message is an instance of a certain class. Constructed with a type object,
 * evaluates true if the tested message is an instance of that type.
 *
 */
public class InstanceOfMessagePredicate implements MessagePredicate {
  /**
   * The type must not be null, or evaluateMessage throws NullPointerException.
   */
  public InstanceOfMessagePredicate(Class type) {
    _type = type;
  }

  /**
   * Evaluate the specified message and return whether it matches the criteria for this predicate.
   * @param msg the message to evlauate
   */
  public boolean evaluateMessage(Message msg) {
    // Subclasses and implementers of the type also match. A null message never matches.
    return _type.isInstance(msg);
  }

  private Class _type;
}
