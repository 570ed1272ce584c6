/*
 * Turns face, size and style attributes into a FontUIResource. The size is parsed as an integer,
 * and the comma-separated style names are looked up reflectively as java.awt.Font constants and
 * ORed together. FontManager supplies the font for that face, style and size.
 */
package com.elmerel.cd.plaf.jelly;

import com.elmerel.fonts.FontManager;

import java.awt.Font;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Category;

public class FontPropertyTag extends PlafPropertyTag {

    private static final int DEFAULT_SIZE = 10 ;
    private static final int DEFAULT_STYLE = Font.PLAIN ;

    private static final Category _log = Category.getInstance(FontPropertyTag.class) ;

    private String _face ;
    private String _size ;
    private String _style ;

    public void setFace( String face ){
        _face = face ;
    }

    public void setSize( String size ){
        _size = size ;
    }

    public void setStyle( String style ){
        _style = style ;
    }

    /**
     * @see PlafPropertyTag#getValue()
     */
    @Override
    protected Object getValue() throws Exception {
        // mild defaults
        int size = DEFAULT_SIZE ;
        try {
            // A missing or non-numeric size makes parseInt throw, which leaves the default of 10.
            size = Integer.parseInt( _size ) ;
        } catch (Exception e) {
            // use default
        }

        int style = DEFAULT_STYLE ;
        try {
            // A null style throws here and leaves PLAIN. An unknown name stops the loop but keeps
            // the earlier flags, so "BOLD,FOO,ITALIC" yields BOLD. Tokens are not trimmed, so
            // "BOLD, ITALIC" also stops at " ITALIC".
            StringTokenizer st = new StringTokenizer( _style, "," ) ;
            while( st.hasMoreTokens() ){
                String styleName = st.nextToken() ;
                // PLAIN is 0, so "BOLD,ITALIC" gives 0|1|2 = 3.
                style |= getStyle( styleName ) ;
            }
        } catch (Exception e) {
            // use default
        }

        if (_log.isDebugEnabled()) {
            _log.debug("retrieving font resource from name: " + _face);
        }

        Font font = FontManager.getFont(_face, style, size);

        FontUIResource fontResource = new FontUIResource(font);

        if (_log.isDebugEnabled()) {
            _log.debug("font resource: name= " + fontResource.getName() + "; family=" + fontResource.getFamily()
                       + "; style=" + fontResource.getStyle() + "; size=" + fontResource.getSize());
        }

        return fontResource;
    }

    private int getStyle( String styleName ) throws Exception {
        // Names must match a public Font field exactly, such as "BOLD" rather than "bold".
        // getInt(null) reads the static value.
        Field f = fontClass.getField( styleName ) ;
        return f.getInt( null ) ;
    }


    /**
     * If java.awt.Font cannot be loaded, the NoClassDefFoundError from loadClass makes
     * initialisation of this class fail.
     */
    private static final Class fontClass = loadClass( "java.awt.Font" ) ;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
