package com.elmerel.atlas.beans;

import java.io.Serializable;

/**
 * One attribute of a place of the atlas (a row of geographic_attributes): its type, the
 * description of the type (geographic_attribute_types) and its value.
 */
public class ProfileAttribute implements Serializable
{
    public ProfileAttribute(int attributeTypeId, String attributeDesc, String value)
    {
        _attributeTypeId = attributeTypeId;
        _attributeDesc = attributeDesc;
        _value = value;
    }

    public int getAttributeTypeId()
    {
        return _attributeTypeId;
    }

    public String getAttributeDesc()
    {
        return _attributeDesc;
    }

    public String getValue()
    {
        return _value;
    }

    private final int _attributeTypeId;
    private final String _attributeDesc;
    private final String _value;
}
