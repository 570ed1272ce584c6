/*
 * Builds a value from key/value pairs that nested property tags collect. It publishes an empty
 * list as the context variable "propertyList" and runs the body, where each nested tag appends
 * entries. It then stores the subclass's result under the tag's name attribute.
 */
package com.elmerel.cd.plaf.jelly;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

public abstract class AbstractPropertyListTag extends TagSupport{

    private String _name ;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public void doTag(XMLOutput output) throws JellyTagException {
        List list = new ArrayList() ;
        getContext().setVariable( "propertyList", list );
        invokeBody( output );
        getContext().setVariable( getName(), getValueForList( list ) );
    }

    /**
     * The list holds keys and values alternately, such as [key1, value1, key2, value2], in the
     * order the nested tags ran.
     */
    abstract protected Object getValueForList( List list ) ;
}
