package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * An index entry reached by the hook id of a link in the content, with the topic type to show.
 */
public class IndexHookIdentifier extends BaseSimpleContentIdentifier {

    public IndexHookIdentifier() {
    }

    public IndexHookIdentifier(int hookId, int typeId) {
        _hookId = hookId;
        _typeId = typeId;
    }

    public int getHookId() {
        return _hookId;
    }

    public void setHookId(int hookId) {
        _hookId = hookId;
    }

    public int getTypeId() {
        return _typeId;
    }

    public void setTypeId(int typeId) {
        _typeId = typeId;
    }

    private int _hookId;
    private int _typeId;
}
