/*
 * Records registrations in two parallel lists so tests can inspect them by index, while
 * broadcasting, unregistering and savepoints throw UnsupportedOperationException. Both lists grow
 * together, so index i of the predicate list belongs to index i of the listener list.
 */
package com.elmerel.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A mock message broadcaster that simply keeps track of listeners and predicates that have been registered.
 *
 */
public class MockMessageBroadcaster implements MessageBroadcaster {

  public void broadcastMessage(Message msg) {
    throw new UnsupportedOperationException();
  }

  public void registerListener(MessageListener listener) {
    // Stores a null predicate, which somePredicateMatches treats as matching any message.
    registerListener(null, listener);
  }

  public void registerListener(MessagePredicate predicate, MessageListener listener) {
    _predicates.add(predicate);
    _listeners.add(listener);
  }
  
  public synchronized void unregisterListener(MessageListener listener) {
    throw new UnsupportedOperationException();
  }

  public MessageBroadcasterSavepoint getSavepoint() {
    throw new UnsupportedOperationException();
  }

  public void restoreFromSavepoint(MessageBroadcasterSavepoint savepoint) {
    throw new UnsupportedOperationException();
  }

  /**
   * Indexes follow registration order; an index at or past getRegisteredCount makes the list get
   * throw.
   */
  public MessagePredicate getRegisteredPredicate(int index) {
    return (MessagePredicate) _predicates.get(index);
  }

  public MessageListener getRegisteredListener(int index) {
    return (MessageListener) _listeners.get(index);
  }

  public int getRegisteredCount() {
    return _listeners.size();
  }

  /**
   * Stops at the first null or matching predicate; with no registrations it returns false.
   */
  public boolean somePredicateMatches(Message msg) {
    for (Iterator iter = _predicates.iterator(); iter.hasNext();) {
      MessagePredicate predicate = (MessagePredicate) iter.next();
      if (null == predicate) {
        return true;
      } else if (predicate.evaluateMessage(msg)) {
        return true;
      }
    }
    return false;
  }

  private List _predicates = new ArrayList();
  private List _listeners = new ArrayList();
}
