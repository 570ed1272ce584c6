package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Identifies content by a URL. A URL with a host is external (shown in the system browser); a
 * host-less one such as "http:/docs/page.htm" names content of the program itself.
 */
public class URLIdentifier implements ContentIdentifier
{
    public URLIdentifier(String url) throws MalformedURLException
    {
        this(new URL(url));
    }

    public URLIdentifier(URL url)
    {
        _url = url;
    }

    public URL getURL()
    {
        return _url;
    }

    /**
     * @return the path of the URL, never null
     */
    public String getPath()
    {
        return _url.getPath() == null ? "" : _url.getPath();
    }

    /**
     * @return the host of the URL, "" for none
     */
    public String getHost()
    {
        return _url.getHost() == null ? "" : _url.getHost();
    }

    /**
     * @return the first segment of the path ("OecWebapp" for "http:/OecWebapp/bcd/eb/article"),
     *         "" for none
     */
    public String getApp()
    {
        String path = getPath();
        int start = path.startsWith("/") ? 1 : 0;
        int end = path.indexOf('/', start);
        return end < 0 ? path.substring(start) : path.substring(start, end);
    }

    /**
     * @return the (decoded) value of a parameter of the URL's query, or null
     */
    public String getParameter(String name)
    {
        return (String) Url2CidConverter.parseAttributes(_url.getQuery()).get(name);
    }

    public boolean isExternal()
    {
        return getHost().length() > 0;
    }

    /**
     * Compares the URLs' text (URL.equals would look hosts up on the network).
     */
    public boolean equals(Object o)
    {
        return o instanceof URLIdentifier && ((URLIdentifier) o)._url.toExternalForm().equals(_url.toExternalForm());
    }

    public int hashCode()
    {
        return _url.toExternalForm().hashCode();
    }

    public String toString()
    {
        return _url.toExternalForm();
    }

    private final URL _url;
}
