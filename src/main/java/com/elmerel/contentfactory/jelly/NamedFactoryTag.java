/*
 * Publishes a shared factory looked up by name into the enclosing chain or loader, the same way a
 * factory tag publishes one it builds.
 */
package com.elmerel.contentfactory.jelly;

import com.elmerel.contentfactory.ContentFactoryFactory;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.XMLOutput;
import org.apache.log4j.Category;

/**
 * &lt;named name="..."/&gt;: the shared factory registered under a name
 * ({@link ContentFactoryFactory#get(String)}).
 */
public class NamedFactoryTag extends BaseFactoryTag
{
    private static final Category _log = Category.getInstance(NamedFactoryTag.class);

    public void setName(String name)
    {
        _name = name;
    }

    public void doTag(XMLOutput output) throws JellyTagException
    {
        if (_name == null)
        {
            throw new MissingAttributeException("name");
        }
        try
        {
            publish(ContentFactoryFactory.get(_name));
        }
        catch (RuntimeException e)
        {
            // A failing lookup does not stop the script: it is logged, and a member that accepts
            // nothing and reports this message takes its place, so the enclosing chain keeps its
            // order.
            _log.error("content factory named " + _name + " left out", e);
            publish(new UnavailableContentFactory("content factory named " + _name, e));
        }
    }

    private String _name;
}
