/*
 * Stand-in for WebRenderer's IRange: a DOM range, here the user's text selection.
 */
package com.webrenderer.dom;

/**
 * A range of a page.
 */
public interface IRange {
    /** The node the range starts in: the text node holding its first character. */
    IElement getStartContainer();
}
