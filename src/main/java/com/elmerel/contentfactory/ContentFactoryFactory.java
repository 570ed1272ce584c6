package com.elmerel.contentfactory;

import com.elmerel.contentfactory.jelly.FactoryParent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.commons.jelly.XMLOutput;
import org.apache.log4j.Category;

/**
 * Makes content factories from their configuration: a Jelly script on the classpath that uses the
 * tags of {@link com.elmerel.contentfactory.jelly.ContentFactoryTagLibrary} (and of other factory
 * tag libraries) to build one factory, usually a chain:
 *
 * <pre>
 * &lt;j:jelly xmlns:j="jelly:core" xmlns:cf="jelly:com.elmerel.contentfactory.jelly.ContentFactoryTagLibrary"&gt;
 *   &lt;cf:chain&gt;
 *     &lt;cf:factory className="some.ContentFactory" someProperty="value"/&gt;
 *     &lt;cf:named name="oec2"/&gt;
 *   &lt;/cf:chain&gt;
 * &lt;/j:jelly&gt;
 * </pre>
 *
 * A named factory is made once, from {@link #NAMED_FACTORIES_LOCATION}<i>name</i>.jelly, and then
 * shared: {@link #get(String)} gives its handle, a factory and filter that hands every request on
 * to it (a factory that is no filter accepts every identifier).
 */
public class ContentFactoryFactory implements ContentFactory, ContentIdentifierFilter
{
    /** Classpath folder of the named factories' configurations. */
    public static final String NAMED_FACTORIES_LOCATION = "com/elmerel/contentfactory/named/";

    /** Variable of the script's context that takes the factory the script makes. */
    public static final String FACTORY_PARENT_VARIABLE = "com.elmerel.contentfactory.factoryParent";

    private static final Category _log = Category.getInstance(ContentFactoryFactory.class);

    private static final Map _namedFactories = new HashMap();

    private ContentFactoryFactory(String name, ContentFactory factory)
    {
        _name = name;
        _factory = factory;
    }

    /**
     * @return the factory registered under the name, made from its configuration on first use
     * @throws IllegalArgumentException when there is no such factory or it cannot be made
     */
    public static synchronized ContentFactoryFactory get(String name)
    {
        ContentFactoryFactory named = (ContentFactoryFactory) _namedFactories.get(name);
        if (named == null)
        {
            String location = NAMED_FACTORIES_LOCATION + name + ".jelly";
            try
            {
                named = new ContentFactoryFactory(name, loadFactoryFromClasspath(location));
            }
            catch (IOException e)
            {
                IllegalArgumentException iae =
                    new IllegalArgumentException("no content factory named " + name + ": " + e.getMessage());
                iae.initCause(e);
                throw iae;
            }
            _namedFactories.put(name, named);
        }
        return named;
    }

    public boolean accept(ContentIdentifier cid)
    {
        return !(_factory instanceof ContentIdentifierFilter) || ((ContentIdentifierFilter) _factory).accept(cid);
    }

    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
    {
        return _factory.getContentElement(cid);
    }

    public String toString()
    {
        return "content factory " + _name + ": " + _factory;
    }

    /**
     * Runs the configuration script at a classpath location.
     *
     * @return the one factory the script makes
     * @throws IOException when the script is missing, fails or does not make exactly one factory
     */
    public static ContentFactory loadFactoryFromClasspath(String location) throws IOException
    {
        URL url = ContentFactoryFactory.class.getClassLoader().getResource(location);
        if (url == null)
        {
            throw new FileNotFoundException("no factory configuration " + location + " on the classpath");
        }
        if (_log.isDebugEnabled())
        {
            _log.debug("loading content factory from " + url);
        }
        Result result = new Result(location);
        JellyContext context = new JellyContext();
        context.setVariable(FACTORY_PARENT_VARIABLE, result);
        try
        {
            context.runScript(url, XMLOutput.createDummyXMLOutput(), false, true);
        }
        catch (JellyException e)
        {
            IOException ioe = new IOException("cannot configure factory from " + location + ": " + e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
        return result.getFactory();
    }

    private final String _name;
    private final ContentFactory _factory;

    /**
     * Takes the top factory of a script.
     */
    private static class Result implements FactoryParent
    {
        Result(String location)
        {
            _location = location;
        }

        public void addFactory(ContentFactory factory)
        {
            _count++;
            _factory = factory;
        }

        ContentFactory getFactory() throws IOException
        {
            if (_count != 1)
            {
                throw new IOException(_location + " makes " + _count + " factories at its top, not one");
            }
            return _factory;
        }

        private final String _location;
        private ContentFactory _factory;
        private int _count;
    }
}
