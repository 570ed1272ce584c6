package com.elmerel.contentfactory;

/**
 * A piece of content made by a {@link ContentFactory} for a {@link ContentIdentifier}.
 */
public interface ContentElement
{
    String getMimeType();

    /**
     * @return the identifier this element was made for; may be null
     */
    ContentIdentifier getContentIdentifier();
}
