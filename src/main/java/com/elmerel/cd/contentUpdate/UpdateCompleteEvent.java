package com.elmerel.cd.contentUpdate;

/**
 * The existence of this object is the event is what is important.  This indicates
 * that the update was successfully completed.
 */
public class UpdateCompleteEvent {

}
