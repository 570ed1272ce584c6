package com.elmerel.message;

/**
 * Interface for message predicates. MessagePredicates should implement their filtering logic in the
 * evaluateMessage method.
 *
 */
public interface MessagePredicate {
  /**
   * Evaluate the specified message and return whether it matches the criteria for this predicate.
   *
   * @param msg the message to evlauate
   */
  boolean evaluateMessage(Message msg);
}
