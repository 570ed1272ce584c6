/*
 * Stand-in for WebRenderer's IDocument: the DOM document of the page a canvas shows.
 */
package com.webrenderer.dom;

/**
 * The document of the page shown in a canvas.
 */
public interface IDocument {
    /** The first element whose id attribute is the given one, or null. */
    IElement getElementById(String id);

    /** The text of the title element, or "" when there is none. */
    String getTitle();

    /** The current text selection, or null when nothing is selected. */
    IRange getSelectionAsRange();
}
