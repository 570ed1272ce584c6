package com.elmerel.cd.contentupdate.descriptors;

/**
 * This descriptor holds the URL of the update messages.
 */
public class UpdateMessageDescriptor implements Descriptor {
	/**
	 * Null until the script's updateMessage tag sets it.
	 */
	private String _messageUrl = null;
	
	public String getMessageUrl()
	{
		return _messageUrl;
	}
	
	public void setMessageUrl( String messageUrl )
	{
		_messageUrl = messageUrl;
	}
}
