package com.elmerel.cd.contentUpdate;

/**
 * Indicates that the gui should render the initial dialog after retrieval of the update from
 * the netwtork.  No other information is available when this is sent.  GUI should display
 * indication that we are "contacting the network".
 */
public class UpdateStartedEvent
{

}
