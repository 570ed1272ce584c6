package com.elmerel.cd.contentUpdate;

/**
 * The existence of this object is the event is that the update module was not able
 * to get updated information. Good place to display an error message.
 */
public class UpdateFailedEvent {

}
