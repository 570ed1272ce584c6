/*
 * Stand-in for WebRenderer's IElement: a node of the DOM of the page a canvas shows.
 */
package com.webrenderer.dom;

/**
 * An element (or, where isTextNode says so, a text node) of a page. Attribute names are matched
 * without regard to case, as in HTML; the long flags of the attribute calls are not used. Changes
 * are shown in the canvas at once.
 */
public interface IElement {
    /** The attribute's value, or null when the element does not have it. */
    String getAttribute(String name, long flags);

    void setAttribute(String name, String value, long flags);

    /** The lower-case tag name ("#text" for a text node). */
    String getTagName();

    /** The id attribute, or "" when there is none. */
    String getId();

    /** The class attribute, or "" when there is none. */
    String getClassName();

    /** The parent element, or null for the root element. */
    IElement getParentElement();

    /** The child elements (text between them not included). */
    IElementCollection getChildElements();

    boolean isTextNode();

    /** The markup of the element's content. */
    String getInnerHTML();

    /** Replaces the element's content by the given markup. */
    void putInnerHTML(String html);

    /**
     * Inserts markup at "beforeBegin", "afterBegin", "beforeEnd" or "afterEnd" of the element
     * (case ignored).
     */
    void insertAdjacentHTML(String where, String html);

    /** The value of a form field: what the user typed, or its value attribute / text. */
    String getValue();

    void setValue(String value);

    /** Scrolls the canvas so the element shows, at the top when alignToTop is true. */
    void scrollIntoView(boolean alignToTop);
}
