package com.elmerel.contentfactory.jelly;

import com.elmerel.contentfactory.ContentFactory;

/**
 * A tag of a factory configuration script that takes the factories its nested tags make.
 */
public interface FactoryParent
{
    void addFactory(ContentFactory factory);
}
