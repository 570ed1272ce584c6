package com.elmerel.message.cd.gui.content;

import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

/**
 * Listener for content element display messages: hands each one, typed, to
 * handleContentElementDisplayMessage. Any other message is a ClassCastException.
 */
public abstract class ContentElementDisplayMessageListener implements MessageListener {

    public void handleMessage(Message message) {
        handleContentElementDisplayMessage((ContentElementDisplayMessage) message);
    }

    protected abstract void handleContentElementDisplayMessage(ContentElementDisplayMessage message);
}
