/*
 * Collects a named theme after its body has run, so nested tags can first set the context
 * variables "colorDefaults", "componentDefaults" and "classDefaults". Each of those lists becomes
 * a UIDefaults table on a new ThemeProperties, which is then stored in the context's "themes" map
 * under the theme's name.
 */
package com.elmerel.cd.plaf.jelly;

import com.elmerel.cd.plaf.ThemeProperties;

import java.util.List;
import java.util.Map;

import javax.swing.UIDefaults;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * Represents a theme property set
 */

public class ThemeTag extends TagSupport {

    private String _name ;
    public void setName( String name ){
        _name = name ;
    }

    public String getName() {
        return _name;
    }

    public void doTag(XMLOutput xmlOutput) throws MissingAttributeException, JellyTagException {
        invokeBody( xmlOutput );
        ThemeProperties props = new ThemeProperties() ;
        props.setName( getName() );
        props.setColorDefaults( getUIDefaultsTable( "colorDefaults" ) );
        props.setComponentDefaults( getUIDefaultsTable( "componentDefaults" ) );
        props.setClassDefaults( getUIDefaultsTable( "classDefaults") );
        Map themes = (Map) getContext().getVariable( "themes" ) ;
        // The "themes" map must already be in the context. A second theme with the same name
        // replaces the first.
        themes.put( getName(), props ) ;
    }

    private UIDefaults getUIDefaultsTable( String propName ){
        List propList = (List) getContext().getVariable( propName ) ;
        // An unset variable yields a null table rather than an empty one.
        if( null == propList ){
            return null ;
        }
        UIDefaults defaults = new UIDefaults() ;
        // putDefaults reads the array as alternating key and value, so [k1, v1, k2, v2] becomes
        // two entries.
        defaults.putDefaults( propList.toArray() );
        return defaults ;
    }

}
