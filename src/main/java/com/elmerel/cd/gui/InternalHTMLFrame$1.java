/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.elmerel.cd.gui;

class InternalHTMLFrame$1 {
}
