package com.elmerel.cd.contentUpdate;

/**
 * This object indicates the event of the update not being available.
 *
 */
public class UpdateNotAvailableEvent {

}
