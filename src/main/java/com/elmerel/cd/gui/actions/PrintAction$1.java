/*
 * Declares an empty package-private class with no members.
 */
package com.elmerel.cd.gui.actions;

class PrintAction$1 {}
