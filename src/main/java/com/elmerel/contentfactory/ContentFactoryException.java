/*
 * A checked failure of a factory that can carry a nested exception; the nested exception also
 * becomes the standard cause while no cause is set.
 */
package com.elmerel.contentfactory;

/**
 * Thrown when a factory cannot make the content for an identifier.
 */
public class ContentFactoryException extends Exception
{
    public ContentFactoryException(String message)
    {
        super(message);
    }

    public ContentFactoryException(Exception nested)
    {
        // With only a nested exception, its toString is the message, or null when nested is null.
        super(nested == null ? null : nested.toString());
        setNestedException(nested);
    }

    public ContentFactoryException(String message, Exception nested)
    {
        super(message);
        setNestedException(nested);
    }

    public void setNestedException(Exception nested)
    {
        _nested = nested;
        // A second call replaces _nested but leaves the first cause in place.
        if (nested != null && getCause() == null)
        {
            initCause(nested);
        }
    }

    public Exception getNestedException()
    {
        return _nested;
    }

    private Exception _nested;
}
