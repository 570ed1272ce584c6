package com.elmerel.atlas.contentfactory.identifiers;

import com.elmerel.oec2.identifier.AssemblyIdentifier;

/**
 * A map of the atlas shown on its own, as the image assembly it is stored in.
 */
public class AtlasImageAssemblyContentIdentifier extends AssemblyIdentifier
{
    public AtlasImageAssemblyContentIdentifier()
    {
    }

    public AtlasImageAssemblyContentIdentifier(int assemblyId)
    {
        super(assemblyId);
    }
}
