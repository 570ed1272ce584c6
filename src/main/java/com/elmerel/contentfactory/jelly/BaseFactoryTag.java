package com.elmerel.contentfactory.jelly;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;

/**
 * Base of the tags that make a factory: the factory goes to the closest enclosing
 * {@link FactoryParent} tag, or at the top of the script to the loader.
 */
public abstract class BaseFactoryTag extends TagSupport
{
    protected void publish(ContentFactory factory) throws JellyTagException
    {
        FactoryParent parent = (FactoryParent) findAncestorWithClass(FactoryParent.class);
        if (parent == null)
        {
            parent = (FactoryParent) getContext().getVariable(ContentFactoryFactory.FACTORY_PARENT_VARIABLE);
        }
        if (parent == null)
        {
            throw new JellyTagException("no chain or loader takes the factory " + factory);
        }
        parent.addFactory(factory);
    }

    /**
     * Stands in the place of a factory that cannot be made here (its class is not built, or it
     * fails to start): it accepts no identifier and answers with the reason, so that the rest of
     * its chain works and a list of named factories keeps its order.
     */
    static class UnavailableContentFactory implements ContentFactory, ContentIdentifierFilter
    {
        UnavailableContentFactory(String what, Throwable reason)
        {
            _message = what + " is unavailable: " + reason;
        }

        public boolean accept(ContentIdentifier cid)
        {
            return false;
        }

        public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException
        {
            throw new ContentFactoryException(_message);
        }

        public String toString()
        {
            return _message;
        }

        private final String _message;
    }
}
