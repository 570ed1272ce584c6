/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elmerel.cd.gui;

class InternalMediaFrame$1 {}
