package com.elmerel.contentfactory;

import java.io.Serializable;

/**
 * Names a piece of content. A chain of {@link ContentFactory}s turns it into a
 * {@link ContentElement}.
 */
public interface ContentIdentifier extends Serializable
{
}
