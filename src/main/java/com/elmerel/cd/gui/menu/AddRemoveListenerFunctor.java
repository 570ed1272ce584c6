package com.elmerel.cd.gui.menu;

import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageListener;
import com.elmerel.message.MessagePredicate;

/**
 * A message listener with its predicate, registered with the default broadcaster when its menu
 * component is built and removed again when the menu bar goes away. It is registered at most
 * once at a time.
 */
public class AddRemoveListenerFunctor {
	private final MessagePredicate _predicate;
	private final MessageListener _listener;
	private boolean _added = false;

	public AddRemoveListenerFunctor(MessagePredicate predicate, MessageListener listener) {
		_predicate = predicate;
		_listener = listener;
	}

	public synchronized void addListener() {
		if (!_added) {
			Broadcaster.get().registerListener(_predicate, _listener);
			_added = true;
		}
	}

	public synchronized void removeListener() {
		if (_added) {
			Broadcaster.get().unregisterListener(_listener);
			_added = false;
		}
	}
}
