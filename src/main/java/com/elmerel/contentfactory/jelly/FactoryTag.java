package com.elmerel.contentfactory.jelly;

import com.elmerel.contentfactory.ContentFactory;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.jelly.DynaTag;
import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.XMLOutput;
import org.apache.log4j.Category;

/**
 * &lt;factory className="..." prop="value" .../&gt;: a factory made with the class's no-arg
 * constructor, then each other attribute set as a bean property of it (text converted to the
 * property's type). A class that is not built or fails to start is logged and stands as an
 * unavailable member; an unknown property is an error of the script.
 */
public class FactoryTag extends BaseFactoryTag implements DynaTag
{
    private static final Category _log = Category.getInstance(FactoryTag.class);

    public void setAttribute(String name, Object value)
    {
        if ("className".equals(name))
        {
            _className = (String) value;
        }
        else
        {
            _properties.put(name, value);
        }
    }

    public Class getAttributeType(String name)
    {
        return null;
    }

    public void doTag(XMLOutput output) throws JellyTagException
    {
        if (_className == null)
        {
            throw new MissingAttributeException("className");
        }
        ContentFactory factory;
        try
        {
            factory = (ContentFactory) Class.forName(_className).newInstance();
        }
        catch (ClassNotFoundException e)
        {
            _log.warn("content factory " + _className + " left out: it is not built");
            publish(new UnavailableContentFactory(_className, e));
            return;
        }
        catch (Exception e)
        {
            _log.error("content factory " + _className + " left out", e);
            publish(new UnavailableContentFactory(_className, e));
            return;
        }
        catch (LinkageError e)
        {
            _log.error("content factory " + _className + " left out", e);
            publish(new UnavailableContentFactory(_className, e));
            return;
        }
        for (Iterator i = _properties.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            String name = (String) e.getKey();
            if (!PropertyUtils.isWriteable(factory, name))
            {
                throw new JellyTagException(_className + " has no property " + name);
            }
            try
            {
                BeanUtils.setProperty(factory, name, e.getValue());
            }
            catch (Exception ex)
            {
                throw new JellyTagException("cannot set " + name + " of " + _className, ex);
            }
        }
        publish(factory);
    }

    private String _className;
    private final Map _properties = new LinkedHashMap();
}
