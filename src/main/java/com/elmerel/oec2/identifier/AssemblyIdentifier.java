package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * An image assembly (a picture with its caption), by its assembly id.
 */
public class AssemblyIdentifier extends BaseSimpleContentIdentifier {

    public AssemblyIdentifier() {
    }

    public AssemblyIdentifier(int assemblyId) {
        _assemblyId = assemblyId;
    }

    public int getAssemblyId() {
        return _assemblyId;
    }

    public void setAssemblyId(int assemblyId) {
        _assemblyId = assemblyId;
    }

    private int _assemblyId;
}
