/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.elmerel.cd.gui;

class InternalMedalsFrame$1 {
}
