/*
 * Collects the factories made by nested tags into one chain and publishes it to its own parent, so
 * chains can nest.
 */
package com.elmerel.contentfactory.jelly;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.factories.ContentFactoryChain;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;

/**
 * &lt;chain&gt;: a {@link ContentFactoryChain} of the factories its body makes, in document
 * order.
 */
public class ChainTag extends BaseFactoryTag implements FactoryParent
{
    public void doTag(XMLOutput output) throws JellyTagException
    {
        // The chain must exist before the body runs, since nested tags call addFactory during
        // invokeBody.
        _chain = new ContentFactoryChain();
        invokeBody(output);
        publish(_chain);
    }

    public void addFactory(ContentFactory factory)
    {
        _chain.addFactory(factory);
    }

    private ContentFactoryChain _chain;
}
