/*
 * Supplies a property value by reading a named field through BeanUtil, either from a bean object
 * or from a class loaded by its fully qualified name.
 */
package com.elmerel.cd.plaf.jelly;

import com.elmerel.cd.util.BeanUtil;

public class FieldPropertyTag extends PlafPropertyTag {
    private Object _bean ;

    public void setBean( Object bean ){
        _bean = bean ;
    }

    private String _field ;
    public void setField( String field ){
        _field = field ;
    }

    private String _className ;
    public void setClassName( String className ){
        _className = className ;
    }


    /**
     * @see PlafPropertyTag#getValue()
     */
    @Override
    protected Object getValue() throws Exception {
        // The bean takes precedence when both are set. If neither is set, null is returned, so the
        // key is paired with null.
        if( null != _bean ){
            return BeanUtil.getFieldValue( _bean, _field ) ;
        }
        if( null != _className ){
            // An unknown class name throws ClassNotFoundException, which PlafPropertyTag.doTag
            // wraps in a JellyTagException.
            Class clazz = Class.forName( _className ) ;
            return BeanUtil.getFieldValue( clazz, _field ) ;
        }
        return null ;
    }


}
