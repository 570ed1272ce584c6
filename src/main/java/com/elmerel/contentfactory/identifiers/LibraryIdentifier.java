package com.elmerel.contentfactory.identifiers;

import com.elmerel.contentfactory.ContentIdentifier;

/**
 * An identifier that names the library (content bundle) whose chain serves it.
 */
public interface LibraryIdentifier extends ContentIdentifier
{
    /**
     * @return the library id (bundle name), or null when not known
     */
    String getLibraryName();

    void setLibraryName(String libraryName);
}
