package com.elmerel.contentfactory.elements;

import com.elmerel.cd.util.StreamUtil;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Base of the content elements: the identifier the element was made for (may be null) and its
 * mime type.
 */
public abstract class BaseContentElement implements ContentElement, Serializable
{
    protected static final String ENCODING = "UTF-8";

    /**
     * An element with no identifier and no mime type yet.
     */
    public BaseContentElement()
    {
        this(null, null);
    }

    public BaseContentElement(ContentIdentifier cid, String mimeType)
    {
        _contentIdentifier = cid;
        _mimeType = mimeType;
    }

    public String getMimeType()
    {
        return _mimeType;
    }

    public void setMimeType(String mimeType)
    {
        _mimeType = mimeType;
    }

    public ContentIdentifier getContentIdentifier()
    {
        return _contentIdentifier;
    }

    /**
     * Reads the stream to its end and closes it.
     */
    protected static byte[] readFully(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtil.bufStreamCopy(in, out, 8192);
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    protected static String readString(InputStream in) throws IOException
    {
        return new String(readFully(in), ENCODING);
    }

    private final ContentIdentifier _contentIdentifier;
    private String _mimeType;
}
