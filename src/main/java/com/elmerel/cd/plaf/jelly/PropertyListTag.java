package com.elmerel.cd.plaf.jelly;

import java.util.List;

/**
 * Represents a list of plaf properties
 */

public class PropertyListTag extends AbstractPropertyListTag {
    /**
     * @see AbstractPropertyListTag#getValueForList(java.util.List)
     */
    protected Object getValueForList(List list) {
        // The flat key/value list is published unchanged under the tag's name.
        return list;
    }
}
