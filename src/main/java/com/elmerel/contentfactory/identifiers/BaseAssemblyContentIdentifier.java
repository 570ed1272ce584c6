package com.elmerel.contentfactory.identifiers;

/**
 * Base of the identifiers of an assembly (an image or media item with its caption), with the id
 * of the library the assembly was reached from, when known.
 */
public abstract class BaseAssemblyContentIdentifier extends BaseSimpleContentIdentifier
{
    public BaseAssemblyContentIdentifier()
    {
    }

    public BaseAssemblyContentIdentifier(int assemblyId)
    {
        _assemblyId = assemblyId;
    }

    public int getAssemblyId()
    {
        return _assemblyId;
    }

    public void setAssemblyId(int assemblyId)
    {
        _assemblyId = assemblyId;
    }

    /**
     * @return the id of the source library (e.g. "EB"), or null
     */
    public String getSourceLibraryAsString()
    {
        return _sourceLibrary;
    }

    public void setSourceLibraryAsString(String sourceLibrary)
    {
        _sourceLibrary = sourceLibrary;
    }

    private int _assemblyId = -1;
    private String _sourceLibrary;
}
