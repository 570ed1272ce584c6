package com.elmerel.cd.content;

import com.elmerel.contentfactory.ContentFactoryException;

/**
 * Incremental exception when an empty content condition is encountered.
 * ContentFactories can throw this when it requires at least one source for it
 * to pass back some content.
 * 
 */
public class EmptyContentException extends ContentFactoryException
{
    /**
     * The message defaults to the class name, so a log line still names the condition when no
     * message is given.
     */
    public EmptyContentException()
    {
        super("EmptyContentException");
    }

    public EmptyContentException( String message )
    {
        super(message);
    }

    /**
     * The cause is kept as the nested exception rather than being passed to the superclass
     * constructor.
     */
    public EmptyContentException( Exception x )
    {
        super("EmptyContentException");
        setNestedException(x);
    }

    public EmptyContentException( String message, Exception x )
    {
        super(message);
        setNestedException(x);
    }
}
