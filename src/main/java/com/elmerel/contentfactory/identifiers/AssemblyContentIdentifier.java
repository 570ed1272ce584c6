package com.elmerel.contentfactory.identifiers;

/**
 * Identifies an assembly by its id (the older form of the content database's assembly identifier).
 */
public class AssemblyContentIdentifier extends BaseAssemblyContentIdentifier
{
    public AssemblyContentIdentifier()
    {
    }

    public AssemblyContentIdentifier(int assemblyId)
    {
        super(assemblyId);
    }
}
