/*
 * Declares an empty package-private class that holds no state and defines no behavior.
 */
package com.elmerel.cd.gui;

class GraphicButton$1
{
}
