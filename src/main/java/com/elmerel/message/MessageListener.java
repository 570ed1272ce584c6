package com.elmerel.message;

/**
 * This class represents the synapse on which listeners receive
 * notification of messages. The only method here is the one used to receive
 * messages. MessageListeners can be attached to any Java object and
 * those objects must implement this interface. The MessageListener
 * and MessageBroadcaster work together to form a modified "observer"
 * (aka "pub-sub" model). The difference is that the listener sets
 * the listener policy with the broadcaster.
 *
 */
public interface MessageListener {
  /**
   * Sets a Message to handle
   * @param message, which represents the encapsulation of a
   *   message.  The message can be null.
   */
  void handleMessage(Message message);
}
