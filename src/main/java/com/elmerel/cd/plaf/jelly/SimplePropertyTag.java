package com.elmerel.cd.plaf.jelly;

/**
 * A simple name, value property
 */

public class SimplePropertyTag extends PlafPropertyTag {

    private Object _value ;

    public void setValue( Object value ){
        _value = value ;
    }

    /**
     * @see PlafPropertyTag#getValue()
     */
    @Override
    protected Object getValue() {
        // Returned as set, without conversion. Null when no value was given.
        return _value ;
    }
}
