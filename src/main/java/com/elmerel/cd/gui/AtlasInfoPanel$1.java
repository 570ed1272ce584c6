/*
 * Declares an empty package-private class that has no members or behaviour.
 */
package com.elmerel.cd.gui;

class AtlasInfoPanel$1 {}
