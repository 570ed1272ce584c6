/*
 * Turns a content identifier into an int cache key by reading a named JavaBean property through a
 * getter found with Commons BeanUtils. Lookup and invocation failures become
 * IntrospectionException, which convert reports as ContentFactoryException.
 */
package com.elmerel.cd.content.factories.cache;

import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * This is the default implementation of a
 * ContentIdentifierConverter that uses a configurable property
 * (see setIdentifierPropertyName()) and returns
 * the value of this property in the
 * {@link ContentIdentifier} that is passed into convert().
 * 
 *
 */
public class SimpleContentIdentifierConverterImpl implements SimpleContentIdentifierConverter {

    private String _identifierPropertyName;

    /**
     * The getter is found on the first convert call and reused after that, so it must fit every
     * later identifier. It is not reset when setIdentifierPropertyName changes the name.
     */
    private Method _propertyGetterMethod;

    public SimpleContentIdentifierConverterImpl() {
        // The no-argument form leaves the property name null, so setIdentifierPropertyName must be
        // called before convert.
        this(null);
    }

    /**
     * @param propertyName
     */
    public SimpleContentIdentifierConverterImpl(String propertyName) {
        super();
        setIdentifierPropertyName(propertyName);
    }

    public int convert(ContentIdentifier id) throws ContentFactoryException {
        try {
            return getPropertyFromIdentifier(id, getIdentifierPropertyName());
        } catch (IntrospectionException e) {
            throw new ContentFactoryException(e);
        }
    }

    public void setIdentifierPropertyName(String string) {
        _identifierPropertyName = string;
    }

    /**
     * @see com.elmerel.cd.content.factories.cache.SimpleContentIdentifierConverter#getIdentifierPropertyName()
     */
    public String getIdentifierPropertyName() {
        return _identifierPropertyName;
    }

    protected int getPropertyFromIdentifier(ContentIdentifier identifier, String propertyName) throws IntrospectionException {
        try {
            if (_propertyGetterMethod == null) {
                PropertyDescriptor descriptor =
                    PropertyUtils.getPropertyDescriptor(identifier, propertyName);
                if (descriptor == null) {
                    throw new IntrospectionException("no such property: " + propertyName);
                }
                _propertyGetterMethod = descriptor.getReadMethod();
            }

            // The property must yield an Integer: a getter returning 42 gives key 42, and a
            // primitive int return is boxed by reflection so it works too. Any other type fails
            // with ClassCastException, which is not caught here.
            Integer i = (Integer) _propertyGetterMethod.invoke(identifier, null);
            return i.intValue();
        } catch (IllegalArgumentException e) {
            throw new IntrospectionException(e.toString());
        } catch (IllegalAccessException e) {
            throw new IntrospectionException(e.toString());
        } catch (InvocationTargetException e) {
            throw new IntrospectionException(e.toString());
        } catch (NoSuchMethodException e) {
            throw new IntrospectionException(e.toString());
        }
    }
}
