/*
 * Filters one character at a time: a character code inside the current Range is returned as
 * itself, and any other is looked up in the Character-to-String map given at construction. The map
 * is stored by reference, so filters built from the same cached factory map share one map object.
 * An unmapped character outside the range yields null from filterCharacterIgnoreUnknown, and
 * filterCharacter turns that null into an UnknownCharacterException.
 */
package com.elmerel.io;

import java.util.Map;

/**
 * A simple charater map, used to map individial characters from 
 * one character-encoding to another.  
 */
public class CharacterFilterImpl extends AbstractCharacterFilter
{
    private Map _characterMap;
    private Range _characterRange;

    public CharacterFilterImpl ( Map characterMap ) {
        this ( characterMap, new SimpleRange ( 0, 255 ) );
    }

    public CharacterFilterImpl ( Map characterMap, Range characterRange ) {
        _characterMap = characterMap;
        _characterRange = characterRange;
    }

    /* (non-Javadoc)
     * @see com.elmerel.io.CharacterFilter#setCharacterRange(com.elmerel.io.Range)
     */
    public void setCharacterRange ( Range range ) {
        // Later filter calls use the new range; the factory calls this right after construction to
        // replace the default.
        _characterRange = range;
    }

    /* (non-Javadoc)
     * @see com.elmerel.io.CharacterFilter#getCharacterRange()
     */
    public Range getCharacterRange() {
        return _characterRange;
    }

    /* (non-Javadoc)
     * @see com.elmerel.io.CharacterFilter#filterCharacterIgnoreUnknown(char)
     */
    public String filterCharacterIgnoreUnknown ( char c ) {
        int charValue = ( int ) c;

        // The range is checked first, so a map entry for a character inside the range is never
        // used.
        if ( getCharacterRange().contains ( charValue ) ) {
            return String.valueOf ( c );
        } else {
            // The char is boxed to match the Character keys the factory builds; a missing key
            // gives null.
            String val = ( String ) _characterMap.get ( new Character ( c ) );
            return val;
        }
    }

    /* (non-Javadoc)
     * @see com.elmerel.io.CharacterFilter#filterCharacter(char)
     */
    public String filterCharacter ( char c ) throws UnknownCharacterException {
        String retval = filterCharacterIgnoreUnknown ( c );

        if ( retval == null ) {
            throw new UnknownCharacterException (
                new StringBuffer()
                    .append ( "character of value '" )
                    .append ( ( int ) c )
                    .append ( "' not recognized by the CharacterFilter." ).toString() );
        }

        return retval;
    }

}
