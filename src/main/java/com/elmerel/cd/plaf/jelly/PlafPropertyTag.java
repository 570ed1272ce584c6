package com.elmerel.cd.plaf.jelly;

import java.util.List;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * Abstract base class for tag elements that proceess properties.
 * Subclasses implement getValue() which returns the appropriate value for the property
 */

public abstract class PlafPropertyTag extends TagSupport {

    private String _key ;
    public void setKey( String key ){
        _key = key ;
    }

    protected String getKey(){
        return _key ;
    }


    abstract protected Object getValue() throws Exception ;


    public void doTag(XMLOutput output) throws JellyTagException {
        try {
            // Works only inside a property-list or input-map tag. Otherwise the list is null and
            // the failure is reported as a JellyTagException.
            List l = (List) getContext().getVariable( "propertyList" ) ;
            // Key before value keeps the list in alternating pairs.
            l.add( getKey() ) ;
            l.add( getValue() ) ;
        } catch (Exception e) {
            throw new JellyTagException(e) ;
        }
    }
}
