package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base of the identifiers. Two identifiers are equal when they are of one class and their bean
 * properties (those with a getter and a setter, less {@link #transientBeanProperties()}) are
 * equal; these same properties make the identifier's ebcid: URL ({@link Cid2UrlConverter}).
 */
public abstract class BaseContentIdentifier implements ContentIdentifier
{
    public BaseContentIdentifier()
    {
    }

    /**
     * @return the names of the bean properties that are not part of the identity nor of the URL
     */
    public Set transientBeanProperties()
    {
        return Collections.EMPTY_SET;
    }

    /**
     * @return the identifying bean properties by name, in name order
     */
    public Map beanProperties()
    {
        return readBeanProperties(this, transientBeanProperties());
    }

    /**
     * @return the bean properties of bean that have a public getter and setter, less those named
     *         in skip, by name in name order
     */
    static Map readBeanProperties(Object bean, Set skip)
    {
        Map result = new TreeMap();
        try
        {
            BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
            PropertyDescriptor[] props = info.getPropertyDescriptors();
            for (int i = 0; i < props.length; i++)
            {
                Method read = props[i].getReadMethod();
                if (read == null || props[i].getWriteMethod() == null || skip.contains(props[i].getName()))
                {
                    continue;
                }
                result.put(props[i].getName(), read.invoke(bean, new Object[0]));
            }
        }
        catch (IntrospectionException e)
        {
            throw new IllegalStateException(e.toString());
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read the properties of " + bean.getClass().getName() + ": " + e);
        }
        return result;
    }

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass()
            && beanProperties().equals(((BaseContentIdentifier) o).beanProperties());
    }

    public int hashCode()
    {
        return getClass().getName().hashCode() ^ beanProperties().hashCode();
    }

    public String toString()
    {
        return getClass().getName() + beanProperties();
    }
}
