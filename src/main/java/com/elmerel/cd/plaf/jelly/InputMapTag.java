/*
 * Wraps the collected alternating keystroke/action entries in a UIDefaults.LazyInputMap, which
 * builds the InputMap only when Swing first requests it.
 */
package com.elmerel.cd.plaf.jelly;

import java.util.List;

import javax.swing.UIDefaults;

public class InputMapTag extends AbstractPropertyListTag {
    /**
     * @see AbstractPropertyListTag#getValueForList(java.util.List)
     */
    protected Object getValueForList(List list) {
        return new UIDefaults.LazyInputMap( list.toArray() );
    }

}
