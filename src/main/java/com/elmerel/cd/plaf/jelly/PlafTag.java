package com.elmerel.cd.plaf.jelly;

import com.elmerel.cd.plaf.Constants;
import com.elmerel.cd.plaf.PlafProperties;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * Root element of the plaf-properties script. Its body's theme tags fill the "themes" map; the
 * tag then publishes name, id, description and themes as a PlafProperties under
 * "plafProperties".
 */
public class PlafTag extends TagSupport {

    private String _name ;
    private String _id ;
    private String _description ;

    public void setName( String name ){
        _name = name ;
    }

    public void setId( String id ){
        _id = id ;
    }

    public void setDescription( String description ){
        _description = description ;
    }

    public void doTag(XMLOutput output) throws JellyTagException {
        Map themes = new HashMap() ;
        // Must be in the context before the body runs; ThemeTag adds to it.
        getContext().setVariable( Constants.VAR_THEMES, themes );
        invokeBody( output );
        PlafProperties props = new PlafProperties() ;
        props.setName( _name );
        props.setId( _id );
        props.setDescription( _description );
        props.setThemes( themes );
        getContext().setVariable( Constants.VAR_PLAF_PROPERTIES, props );
    }
}
