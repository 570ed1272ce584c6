package com.elmerel.contentfactory.jelly;

import org.apache.commons.jelly.TagLibrary;

/**
 * The tags of the factory configuration scripts (namespace
 * "jelly:com.elmerel.contentfactory.jelly.ContentFactoryTagLibrary"): chain, factory, named.
 */
public class ContentFactoryTagLibrary extends TagLibrary
{
    public ContentFactoryTagLibrary()
    {
        registerTag("chain", ChainTag.class);
        registerTag("factory", FactoryTag.class);
        registerTag("named", NamedFactoryTag.class);
    }
}
