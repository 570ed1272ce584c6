/*
 * Listener that rethrows its constructor's exception on each handleMessage call; a null exception
 * makes it ignore messages.
 */
package com.elmerel.message;

public class ExceptionThrowingMessageListener implements MessageListener {

  public ExceptionThrowingMessageListener(RuntimeException e) {
    _exception = e;
  }
  
  public void handleMessage(Message msg) {
    if (null != _exception) {
      throw _exception;
    }
  }

  private RuntimeException _exception = null;
}
