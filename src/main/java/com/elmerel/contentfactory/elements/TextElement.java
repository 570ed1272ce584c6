/*
 * Plain text with mime type text/plain; the stream constructor reads everything as UTF-8 through
 * the base class and closes the stream before keeping the text.
 */
package com.elmerel.contentfactory.elements;

import com.elmerel.contentfactory.ContentIdentifier;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plain text content.
 */
public class TextElement extends BaseContentElement
{
    public TextElement(ContentIdentifier cid, String text)
    {
        super(cid, "text/plain");
        _text = text;
    }

    /**
     * Reads the stream (UTF-8) to its end and closes it.
     */
    public TextElement(ContentIdentifier cid, InputStream in) throws IOException
    {
        this(cid, readString(in));
    }

    public String getAsString()
    {
        return _text;
    }

    public String toString()
    {
        // Returns the text itself, so it is null when the element was built with null.
        return _text;
    }

    private final String _text;
}
