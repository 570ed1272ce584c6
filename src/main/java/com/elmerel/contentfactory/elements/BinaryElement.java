package com.elmerel.contentfactory.elements;

import com.elmerel.contentfactory.ContentIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Binary content (images and other media), held in memory.
 */
public class BinaryElement extends BaseContentElement
{
    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    public BinaryElement(ContentIdentifier cid, byte[] bytes)
    {
        this(cid, bytes, DEFAULT_MIME_TYPE);
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public BinaryElement(ContentIdentifier cid, InputStream in) throws IOException
    {
        this(cid, readFully(in), DEFAULT_MIME_TYPE);
    }

    public BinaryElement(ContentIdentifier cid, InputStream in, String mimeType) throws IOException
    {
        this(cid, readFully(in), mimeType);
    }

    public BinaryElement(ContentIdentifier cid, byte[] bytes, String mimeType)
    {
        super(cid, mimeType);
        _bytes = bytes;
    }

    public byte[] getAsByteArray()
    {
        return _bytes;
    }

    /**
     * @return a new stream over the bytes on each call
     */
    public InputStream getAsInputStream()
    {
        return new ByteArrayInputStream(_bytes);
    }

    private final byte[] _bytes;
}
