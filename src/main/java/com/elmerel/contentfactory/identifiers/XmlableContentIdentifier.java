package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * An identifier that writes itself as an XML element.
 */
public interface XmlableContentIdentifier extends ContentIdentifier
{
    String toXml();
}
