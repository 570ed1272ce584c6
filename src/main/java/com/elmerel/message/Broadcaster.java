package com.elmerel.message;

import com.elmerel.message.predicates.ConstantMessagePredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * A default concrete implementation of a MessageBroadcaster.
 */
public class Broadcaster implements MessageBroadcaster {
  /**
   *
   * @param msg the message to broadcast
   * @see com.elmerel.message.MessageBroadcaster#broadcastMessage(Message)
   */
  public void broadcastMessage(Message msg) {
    if (MESSAGE_LOG.isDebugEnabled())
      MESSAGE_LOG.debug("Broadcasting " + msg);

    // Reads the current listener list once, so listeners registered or removed during this pass,
    // even by a listener, only affect later broadcasts. An exception from a listener propagates
    // and the listeners after it are not notified.
    for (Iterator iter = _listeners.iterator(); iter.hasNext();) {
      final PredicateListenerPair pair = (PredicateListenerPair)iter.next();
      if (pair.getPredicate().evaluateMessage(msg)) {
        if (_log.isDebugEnabled()) {
          _log.debug("Broadcasting " + msg + " to " + pair.getListener());
        }
        // Listeners are notified in registration order.
        pair.getListener().handleMessage(msg);
      }
    }
  }

  /**
   *
   * @param listener the listener to be subscribed
   * @see com.elmerel.message.MessageBroadcaster#registerListener(MessageListener)
   */
  public void registerListener(MessageListener listener) {
    // TRUE matches every message, so this listener receives all broadcasts.
    registerListener(ConstantMessagePredicate.TRUE, listener);
  }

  /**
   * Builds a new list and swaps it in rather than mutating the old one, so a broadcast already
   * iterating keeps its unchanged list. Registering a listener twice makes it receive each message
   * twice. A null predicate matches every message.
   */
  public synchronized void registerListener(MessagePredicate predicate, MessageListener listener) {
    final List list = new ArrayList(_listeners.size() + 1);
    list.addAll(_listeners);
    list.add(new PredicateListenerPair(predicate == null ? ConstantMessagePredicate.TRUE : predicate, listener));
    _listeners = Collections.unmodifiableList(list);
  }

  /**
   * Un-subscribes the specified MessageListener from recieving notification of messages. If the specified listener has
   * not been registered with this broadcaster, then no action is taken.
   *
   * @param listener the listener to be un-subscribed
   */
  public synchronized void unregisterListener(MessageListener listener) {
    // Removes every pair holding an equal listener, whatever its predicate. The listener must not
    // be null.
    List list = new ArrayList(_listeners);
    for (Iterator iter = list.iterator(); iter.hasNext();) {
      PredicateListenerPair pair = (PredicateListenerPair)iter.next();
      if (listener.equals(pair.getListener()))
        iter.remove();
    }
    _listeners = Collections.unmodifiableList(list);
  }

  /**
   * Fetches a default MessageBroadcaster
   */
  public static MessageBroadcaster get() {
    return _defaultBroadcaster;
  }

  /**
   * Pair class to aid in message filtering.
   */
  private class PredicateListenerPair {
    PredicateListenerPair(MessagePredicate predicate, MessageListener listener) {
      _predicate = predicate;
      _listener = listener;
    }

    MessagePredicate getPredicate() {
      return _predicate;
    }

    MessageListener getListener() {
      return _listener;
    }
    
    private MessagePredicate _predicate;
    private MessageListener _listener;
  }

  /**
   * Savepoint class to aid in broadcaster connection copying
   */
  private class Savepoint implements MessageBroadcasterSavepoint {
    /**
     * Keeps the list reference without copying; published lists are never mutated, so the snapshot
     * cannot change.
     */
    Savepoint(List listeners) {
      _saved = listeners;
    }

    List getListeners() {
      return _saved;
    }

    private final List _saved;
  }

  /**
   * Fetch a savepoint for this MessageBroadcaster. Receivers can later use this value to restore this instance to this
   * state. Note that savepoint restoration is only best effort and only the connection states are saved. Message
   * receivers may or may not reset their internal state as a consequence of restoring the broadcaster to a savepoint.
   *
   * @return an object encapsulating the savepoint for this MessageBroadcaster.
   */
  public synchronized MessageBroadcasterSavepoint getSavepoint() {
    return new Savepoint(_listeners);
  }

  /**
   * Restore this MessageBroadcaster to the specified savepoint. Any existing connections will be replaced by the
   * connections that were in almost during the call to getSavepoint();
   *
   * @param savepoint the savepoint to restore
   */
  public synchronized void restoreFromSavepoint(MessageBroadcasterSavepoint savepoint) {
    // Any Broadcaster's savepoint passes this cast; other implementations throw
    // ClassCastException, and null throws NullPointerException.
    Savepoint sp = (Savepoint)savepoint;  
    _listeners = sp.getListeners();
  }

  /**
   * One shared instance is returned by every call to get().
   */
  private static MessageBroadcaster _defaultBroadcaster = new Broadcaster();

  private volatile List _listeners = Collections.EMPTY_LIST;

  /**
   * A separate ".MESSAGES" category lets broadcast tracing be enabled apart from per-listener
   * logging.
   */
  protected static final Category MESSAGE_LOG = Category.getInstance(Broadcaster.class.getName() + ".MESSAGES");

  protected static final Category _log = Category.getInstance(Broadcaster.class.getName());
}
