package com.elmerel.message;

/**
 * The job of the MessageBroadcaster is to route Message objects
 * to MessageListeners who are subscribed to receive those
 * particular Messages. The MessageBroadcaster and MessageListener work
 * together to form a modified "observer" (aka "pub-sub") model.
 * The differences are the listener sets the listener policy and
 * the broadcaster routes the notification intelligently. See also
 * the MessagePredicate.
 *
 */
public interface MessageBroadcaster {

  /**
   * Broadcasts a message to all MessageListeners who
   * meet the listeners' criteria for receiving
   * @param msg the message to broadcast
   */
  void broadcastMessage(Message msg);

  /**
   * Notifies the MessageBroadcaster that the specified MessageListener
   * should be registered to receive messages.
   *
   * @param listener the message listener to register
   */
  void registerListener(MessageListener listener);

  /**
   * Notifies the MessageBroadcaster that the specified MessageListener
   * should be registered to receive messages that match the supplied predicate.
   *
   * @param predicate the predicate that controls which messages the listener receives. A null value will be treated as
   *                  match all.
   * @param listener the message listener to register
   */
  void registerListener(MessagePredicate predicate, MessageListener listener);

  /**
   * Notifies the MessageBroadcaster that the specified MessageListener
   * should be un-registered.
   * @param listener the mesage listener to un-register
   */
  void unregisterListener(MessageListener listener);

  /**
   * Fetch a savepoint for this MessageBroadcaster. Receivers can later use this value to restore this instance to this
   * state. Note that savepoint restoration is only best effort and only the connection states are saved. Message
   * receivers may or may not reset their internal state as a consequence of restoring the broadcaster to a savepoint.
   *
   * @return an object encapsulating the savepoint for this MessageBroadcaster.
   * @throws UnsupportedOperationException if the receiver does not support savepointing
   */
  MessageBroadcasterSavepoint getSavepoint() throws UnsupportedOperationException;

  /**
   * Restore this MessageBroadcaster to the specified savepoint. Any existing connections will be replaced by the
   * connections that were in almost during the call to getSavepoint();
   *
   * @param savepoint the savepoint to restore
   * @throws UnsupportedOperationException   if the receiver does not support savepointing
   */
  void restoreFromSavepoint(MessageBroadcasterSavepoint savepoint) throws UnsupportedOperationException;
}
