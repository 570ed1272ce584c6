/*
 * Tests Broadcaster delivery. A listener registered without a predicate, or with a null one, gets
 * every message. A listener with an instance-of predicate gets only messages of that class. An
 * unregistered listener gets nothing further.
 */
package com.elmerel.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import org.junit.Test;

public class BroadcasterTest {
  /**
   * A message type that is not a MockMessage, so the instance-of predicate must turn it away.
   */
  static class OtherMessage implements Message { }

  @Test
  public void broadcastReachesOnlyListenersWhosePredicateMatches() {
    Broadcaster broadcaster = new Broadcaster();
    MockMessageListener all = new MockMessageListener();
    MockMessageListener mocksOnly = new MockMessageListener();
    MockMessageListener nullPredicate = new MockMessageListener();
    broadcaster.registerListener(all);
    // The expectations below treat a null predicate like no predicate at all: this listener hears
    // both messages.
    broadcaster.registerListener(null, nullPredicate);
    broadcaster.registerListener(new InstanceOfMessagePredicate(MockMessage.class), mocksOnly);

    MockMessage mock = new MockMessage();
    broadcaster.broadcastMessage(mock);
    broadcaster.broadcastMessage(new OtherMessage());

    // Two broadcasts: all and nullPredicate receive both, while mocksOnly receives only the
    // MockMessage, and it is the very same instance.
    assertEquals(2, all.getMessages().size());
    assertEquals(2, nullPredicate.getMessages().size());
    assertEquals(1, mocksOnly.getMessages().size());
    assertSame(mock, mocksOnly.getMessage(0));
  }

  @Test
  public void unregisteredListenerHearsNothingMore() {
    Broadcaster broadcaster = new Broadcaster();
    MockMessageListener listener = new MockMessageListener();
    broadcaster.registerListener(listener);
    broadcaster.unregisterListener(listener);
    broadcaster.broadcastMessage(new MockMessage());
    assertEquals(0, listener.getMessages().size());
  }
}
