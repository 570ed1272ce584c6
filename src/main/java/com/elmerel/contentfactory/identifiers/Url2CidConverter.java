package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an ebcid: URL (<code>ebcid:&lt;class name&gt;?prop=value&amp;...#anchor</code>) back into
 * the identifier: made with the class's no-arg constructor, then each parameter that names a bean
 * property with a public setter is set; other parameters (such as <code>library</code> and
 * <code>query</code>, which go with the page) are skipped. The inverse of {@link Cid2UrlConverter}.
 */
public class Url2CidConverter
{
    private Url2CidConverter()
    {
    }

    /**
     * Splits at every '?': "a?b" gives {"a", "b"}, "a?b?c" gives {"a", "b", "c"}. The result has
     * at least two entries; a missing part is null ("a" gives {"a", null}).
     */
    public static String[] splitOnQuestionMark(String url)
    {
        List parts = new ArrayList();
        int start = 0;
        int q;
        while ((q = url.indexOf('?', start)) >= 0)
        {
            parts.add(url.substring(start, q));
            start = q + 1;
        }
        parts.add(url.substring(start));
        if (parts.size() < 2)
        {
            parts.add(null);
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * Parses "a=1&amp;b=x%20y" into a modifiable map {a=1, b=x y} (names and values URL-decoded).
     * A null or empty text gives an empty map; a name without '=' gets ""; of two equal names the
     * last wins.
     */
    public static Map parseAttributes(String query)
    {
        Map result = new HashMap();
        if (query == null)
        {
            return result;
        }
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            if (pairs[i].length() == 0)
            {
                continue;
            }
            int eq = pairs[i].indexOf('=');
            String name = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
            result.put(decode(name), decode(value));
        }
        return result;
    }

    /**
     * @throws IllegalArgumentException when the text is not an ebcid: URL or a value does not fit
     *         its property
     */
    public static ContentIdentifier convert(String url)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        if (!url.startsWith(Cid2UrlConverter.PROTOCOL))
        {
            throw new IllegalArgumentException("not an ebcid URL: " + url);
        }
        int hash = url.indexOf('#');
        String[] split = splitOnQuestionMark(
            url.substring(Cid2UrlConverter.PROTOCOL.length(), hash < 0 ? url.length() : hash));
        ContentIdentifier cid = (ContentIdentifier) Class.forName(split[0]).newInstance();
        Map attributes = parseAttributes(split[1]);
        PropertyDescriptor[] props;
        try
        {
            props = Introspector.getBeanInfo(cid.getClass(), Object.class).getPropertyDescriptors();
        }
        catch (IntrospectionException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
        for (int i = 0; i < props.length; i++)
        {
            Method write = props[i].getWriteMethod();
            String value = (String) attributes.get(props[i].getName());
            if (write != null && value != null)
            {
                write.invoke(cid, new Object[] {toValue(props[i], value)});
            }
        }
        return cid;
    }

    /**
     * Reads a link into the page of its identifier: the <code>#anchor</code>, the
     * <code>query</code> parameter and the <code>library</code> parameter (else libraryName) go
     * into the page identifier.
     */
    public static PageIdentifier convertToPageIdentifier(String url, String libraryName)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        int hash = url.indexOf('#');
        String link = hash < 0 ? url : url.substring(0, hash);
        PageIdentifier page = new PageIdentifier(convert(link));
        Map attributes = parseAttributes(splitOnQuestionMark(link)[1]);
        String library = (String) attributes.get("library");
        page.setLibraryName(library == null || library.length() == 0 ? libraryName : library);
        page.setQuery((String) attributes.get("query"));
        if (hash >= 0)
        {
            page.setAnchor(url.substring(hash + 1));
        }
        return page;
    }

    private static Object toValue(PropertyDescriptor prop, String value)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        Class type = prop.getPropertyType();
        if (type == String.class)
        {
            return value;
        }
        if (type == int.class || type == Integer.class)
        {
            return Integer.valueOf(value);
        }
        if (type == long.class || type == Long.class)
        {
            return Long.valueOf(value);
        }
        if (type == short.class || type == Short.class)
        {
            return Short.valueOf(value);
        }
        if (type == byte.class || type == Byte.class)
        {
            return Byte.valueOf(value);
        }
        if (type == double.class || type == Double.class)
        {
            return Double.valueOf(value);
        }
        if (type == float.class || type == Float.class)
        {
            return Float.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class)
        {
            return Boolean.valueOf(value);
        }
        if ((type == char.class || type == Character.class) && value.length() == 1)
        {
            return new Character(value.charAt(0));
        }
        if (ContentIdentifier.class.isAssignableFrom(type))
        {
            return convert(value);
        }
        if (type == URL.class)
        {
            try
            {
                return new URL(value);
            }
            catch (MalformedURLException e)
            {
                throw new IllegalArgumentException(prop.getName() + ": " + e);
            }
        }
        throw new IllegalArgumentException("property " + prop.getName() + " of type " + type.getName()
            + " cannot be read from an ebcid URL");
    }

    private static String decode(String text)
    {
        try
        {
            return URLDecoder.decode(text, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
