package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes an identifier as an ebcid: URL, <code>ebcid:&lt;class name&gt;?prop=value&amp;...</code>:
 * its bean properties with a getter and a setter, less its transient ones, in name order, values
 * URL-encoded, null values left out. {@link Url2CidConverter} reads it back.
 * <p>
 * A property that holds an identifier is written as that identifier's URL. A {@link URLIdentifier}
 * is written as its URL. A {@link PageIdentifier} is written as the link to its page: its
 * delegate's URL with the <code>library</code> and <code>query</code> parameters and the
 * <code>#anchor</code> it carries.
 */
public class Cid2UrlConverter
{
    public static final String PROTOCOL = "ebcid:";

    private Cid2UrlConverter()
    {
    }

    /**
     * @throws IllegalArgumentException when a property is of a type an URL cannot hold
     */
    public static String convert(ContentIdentifier cid)
    {
        if (cid instanceof URLIdentifier)
        {
            return ((URLIdentifier) cid).getURL().toExternalForm();
        }
        if (cid instanceof PageIdentifier)
        {
            return convertPage((PageIdentifier) cid);
        }
        Map props = cid instanceof BaseContentIdentifier
            ? ((BaseContentIdentifier) cid).beanProperties()
            : BaseContentIdentifier.readBeanProperties(cid, Collections.EMPTY_SET);
        StringBuffer url = new StringBuffer(PROTOCOL).append(cid.getClass().getName()).append('?');
        boolean first = true;
        for (Iterator i = props.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            if (e.getValue() == null)
            {
                continue;
            }
            if (!first)
            {
                url.append('&');
            }
            first = false;
            url.append(e.getKey()).append('=').append(encode(toText((String) e.getKey(), e.getValue())));
        }
        return url.toString();
    }

    private static String convertPage(PageIdentifier page)
    {
        StringBuffer url = new StringBuffer(convert(page.getDelegateContentIdentifier()));
        if (page.getLibraryName() != null)
        {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append("library=").append(encode(page.getLibraryName()));
        }
        if (page.getQuery() != null)
        {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append("query=").append(encode(page.getQuery()));
        }
        if (page.getAnchor() != null)
        {
            url.append('#').append(page.getAnchor());
        }
        return url.toString();
    }

    private static String toText(String name, Object value)
    {
        if (value instanceof ContentIdentifier)
        {
            return convert((ContentIdentifier) value);
        }
        if (value instanceof URL)
        {
            return ((URL) value).toExternalForm();
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof Character)
        {
            return value.toString();
        }
        throw new IllegalArgumentException("property " + name + " of type " + value.getClass().getName()
            + " cannot be written in an ebcid URL");
    }

    static String encode(String text)
    {
        try
        {
            return URLEncoder.encode(text, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
