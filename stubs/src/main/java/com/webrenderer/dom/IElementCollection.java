/*
 * Stand-in for WebRenderer's IElementCollection: an ordered list of DOM elements.
 */
package com.webrenderer.dom;

/**
 * An ordered list of elements.
 */
public interface IElementCollection {
    int length();

    /** The element at index i, or null when i is out of range. */
    IElement item(int i);

    /** The elements of this list with the given tag name (case ignored), in the same order. */
    IElementCollection tags(String tagName);
}
