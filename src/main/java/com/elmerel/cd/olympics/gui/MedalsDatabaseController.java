package com.elmerel.cd.olympics.gui;

/**
 * Controller for the Medals database interface. Currently has no behaviour.
 */
public class MedalsDatabaseController {

}
