/*
 * Carries an assembly id for an assembly title, stored without any range check; the -1 default is
 * always overwritten by the only constructor.
 */
package com.elmerel.cd.content.oec.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class AssemblyTitleIdentifier extends BaseSimpleContentIdentifier
{
    public AssemblyTitleIdentifier(int assemblyId)
    {
        setAssemblyId(assemblyId);
    }
    
    public int getAssemblyId()
    {
        return _assemblyId;
    }

    public void setAssemblyId(int assemblyId)
    {
        _assemblyId = assemblyId;
    }
    
    private int _assemblyId = -1;
}
