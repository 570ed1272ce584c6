package com.elmerel.atlas.contentfactory.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The place of the atlas whose map is an assembly, by the map's assembly id.
 */
public class AtlasViaAssemblyContentIdentifier extends BaseSimpleContentIdentifier
{
    public AtlasViaAssemblyContentIdentifier()
    {
    }

    public AtlasViaAssemblyContentIdentifier(int assemblyId)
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

    private int _assemblyId;
}
