package com.elmerel.cd.plaf.jelly;

import java.awt.Color;

/**
 * Tag definintion for color ui properties
 */

public class ColorPropertyTag extends PlafPropertyTag {

    private String _color;
    public void setColor( String color ){
        _color = color ;
    }
    /**
     * @see PlafPropertyTag#getValue()
     */
    @Override
    protected Object getValue() throws Exception {
        // Color.decode accepts decimal, hex or octal strings such as "#FF0000". A malformed string
        // throws NumberFormatException.
        return Color.decode(_color);
    }


}
