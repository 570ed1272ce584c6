/*
 * For each request getContentElement opens a fresh connection to the configured URL, writes the
 * identifier as the request body, requires an HTTP 200 answer and reads a single object back
 * through a class-filtering stream. Connection, write, read and class-loading failures all surface
 * as ContentFactoryException, and a connection once opened is disconnected whether the call
 * returns or throws.
 */
package com.elmerel.contentfactory.proxy;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a content server for the element over HTTP: the identifier is POSTed, Java-serialized, to
 * {@link #setUrl(String) the server URL}, which answers with the serialized element, made of this
 * program's classes and java.lang and java.util types.
 */
public class HttpProxyContentFactory implements ContentFactory
{
    public HttpProxyContentFactory()
    {
    }

    public String getUrl()
    {
        return _url;
    }

    public void setUrl(String url)
    {
        _url = url;
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        // setUrl must be called before the first request; without a URL no connection is tried.
        if (_url == null)
        {
            throw new ContentFactoryException("no content server URL set for " + cid);
        }
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(_url).openConnection();
            conn.setRequestMethod("POST");
            // setDoOutput is needed before getOutputStream, otherwise the connection refuses to
            // take a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            OutputStream out = conn.getOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(cid);
            // Closing the object stream flushes and ends the request body, which has to be
            // complete before getResponseCode sends the request and waits for the answer.
            oos.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new ContentFactoryException(_url + " answered " + conn.getResponseCode() + " for " + cid);
            }
            InputStream in = conn.getInputStream();
            try
            {
                return (ContentElement) new ObjectInputStream(in)
                {
                    // Only this program's classes and the java.lang and java.util types they hold
                    // are read back; any other class in the reply is refused before it is loaded.
                    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        // Array class names are reduced to their element name first:
                        // "[Lcom.elmerel.X;" becomes "com.elmerel.X;" and is checked by its
                        // prefix, while a primitive array such as "[B" leaves one letter, which
                        // the length test lets through.
                        String name = desc.getName().replaceFirst("^\\[+L?", "");
                        if (name.length() > 1 && !name.startsWith("com.elmerel.")
                            && !name.startsWith("java.lang.") && !name.startsWith("java.util."))
                        {
                            throw new InvalidClassException(desc.getName(), "not accepted from " + _url);
                        }
                        return super.resolveClass(desc);
                    }
                }.readObject();
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new ContentFactoryException("cannot get " + cid + " from " + _url, e);
        }
        catch (ClassNotFoundException e)
        {
            throw new ContentFactoryException("unknown element class from " + _url, e);
        }
        finally
        {
            // conn stays null only when opening failed, so there is nothing to disconnect.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    private String _url;
}
