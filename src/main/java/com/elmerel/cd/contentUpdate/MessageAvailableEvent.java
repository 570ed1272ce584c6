package com.elmerel.cd.contentUpdate;

/**
 * The update server has a message for the user. This event carries the message text.
 */
public class MessageAvailableEvent {

	private String _message=null;
	
	public MessageAvailableEvent(String message){
		_message=message;
	}
	
	public String getMessage(){
		return _message;
	}
}
