package com.elmerel.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class implements a MessageListener that registers all messages it receives. It provides methods which allow
 * the messages to be reviewed.
 *
*/
public class MockMessageListener implements MessageListener {

  /**
   * Records in arrival order, including nulls and duplicates.
   */
  public void handleMessage(Message msg) { _messageList.add(msg); }

  /**
   * A read-only view of the live list, so later messages and clears show through it.
   */
  public List getMessages() {
    return Collections.unmodifiableList(_messageList);
  }

  public Message getMessage(int index) {
    return (Message) _messageList.get(index);
  }

  public void clearMessages() {
    _messageList.clear();
  }

  private List _messageList = new ArrayList();
}
