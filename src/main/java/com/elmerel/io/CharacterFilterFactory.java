package com.elmerel.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <p>This is a factory class for mapping between
 * two character encodings.
 *
 * <p>To get an instance of CharacterFilterFactory,
 * perform the following operation:
 *
 * |<pre>
 * |  CharacterFilterFactory cfFactory = CharacterFilterFactory.getInstance();
 * |</pre>
 *
 * <p>To get a CharacterFilter for mapping from
 * a particular source character encoding to 
 * another, perform the following operation:
 *
 * |<pre>
 * |  CharacterFilter cmIn = cfFactory.getCharacterFilter(CharacterFilterFactory.HISPANICA_XML);
 * |  CharacterFilter cmOut = cfFactory.getCharacterFilter(CharacterFilterFactory.HISPANICA_HTML);
 * |  CharacterFilter cmAscii = cfFactory.getCharacterFilter(CharacterFilterFactory.ASCII);
 * |</pre>
 *
 * <p>These operations will load the character mapping
 * from the classpath and return a new instance of
 * CharacterFilter corresponding to your parameters.
 * Note that the mapping file will only be loaded from
 * the classpath once.  Subsequent calls to this factory
 * for the same CharacterFilter type will re-use the
 * cached copy of the mapping.
 *
 * <p>You may also allow this factory to re-use Character
 * mappings that you already load.  This can be done by
 *
 * CharacterFilter cmIn2 = cfFactory.getCharacterFilter ( new Type("myclasspath.CharacterMap") );
 *
 * <p>Character mappings must be defined within text files, with the 
 * following format:
 *
 * <pre>
 * &lt;native character value&gt;&lt;tab&gt;&lt;mapped value&gt;
 * </pre>
 *
 * <p>where:
 *
 * <ul>
 * <li><b>&lt;native character value&gt;</b> = the hexadecimal value of the native character code.</li>
 * <li><b>&lt;tab&gt;</b> = the tab character</li>
 * <li><b>&lt;mapped value&gt;</b> = the text to replace the native character with</li>
 * </ul>
 */
public class  CharacterFilterFactory
{

    /**
     * Type class used strictly to differentiate between the distinct CharacterFilter
     * implementations handled by this factory.  Each of the factory's static Type members
     * identifies a character map resource known to this factory.
     */
    public static class Type {
        private String _resourceName;
        /**
         * Only the resource name is kept. The factory caches by that name, so two Type objects
         * with the same name share one cached map.
         */
        public Type ( String s ) {
            _resourceName = s;
        }

        public String getResourceName() {
            return _resourceName;
        }

        public int hashCode() {
            return _resourceName.hashCode();
        }

        /**
         * For example, ASCII prints as CharacterFilterFactory.Type<com.elmerel.io.ASCIIMap>.
         */
        public String toString() {
            return new StringBuffer()
                               .append ( "CharacterFilterFactory.Type<" )
                               .append ( _resourceName )
                               .append ( ">" )
                               .toString();
        }
    }

    /**
     * Used to identify the CharacterFilter that is used to convert
     * character information between the Hispanica XML-schema
     * character entity representation and the English language
     * representation of these characters.
     */
    public static final Type HISPANICA_XML = new Type ( "com.elmerel.io.hispanica.XMLMap" );

    /**
     * Used to identify the CharacterFilter that is used to convert
     * character information between the Hispanica HTML (common) representation
     * and the English language representation of these characters.
     */
    public static final Type HISPANICA_HTML = new Type ( "com.elmerel.io.hispanica.HTMLMap" );

    /**
     * Used to identify the CharacterFilter that is used to convert
     * character information that has been encoded with high-valued ANSI
     * or UTF-8 characters down to the ASCII character set.
     */
    public static final Type ASCII = new Type ( "com.elmerel.io.ASCIIMap" );

    private static CharacterFilterFactory _instance = null;

    /**
     * Used to retrieve a reference to the single instance of CharacterFilterFactory 
     * class loaded within this VM.
     */
    public static CharacterFilterFactory getInstance()  {
        // Created on the first call; every later call returns the same factory and so the same
        // cache.
        if ( null == _instance ) {
            _instance = new CharacterFilterFactory();
        }
        return _instance;
    }

    /**
     * Maps a resource name to its parsed Character-to-String map. Entries are never removed, so a
     * map file changed at run time is not read again.
     */
    private Map _characterMapCache = new HashMap();

    private CharacterFilterFactory() {
    }

    /**
     * Used to retrieve an instance of CharacterFilter, configured
     * to filter characters of the type specified by the Type param.
     * This method will only access the CharacterFilterFactory.Type 
     * definition file once; later calls use the cached mapping.
     */
    public CharacterFilter getCharacterFilter ( Type type ) throws IOException {
        return getCharacterFilter ( type.getResourceName() );
    }

    /**
     * Used to retrieve an instance of CharacterFilter for the given resource.
     * The classpathAddress param is passed to the context <code>ClassLoader.getResourceAsStream</code> method
     * to retrieve the definition of the type of resource this CharacterFilter will handle.
     */
    public CharacterFilter getCharacterFilter ( String classpathAddress ) throws IOException {
        // Each call builds a new filter around the shared cached map, so setting a range on one
        // filter leaves other filters from the same resource unchanged.
        return new CharacterFilterImpl ( getCharacterMapFromClasspath ( classpathAddress ) );
    }

    /**
     * Used to retrieve an instance of CharacterFilter, configured
     * to filter characters of the type specified by the Type param,
     * with the given character range passed through unchanged.
     * This method will only access the CharacterFilterFactory.Type 
     * definition file once; later calls use the cached mapping.
     */
    public CharacterFilter getCharacterFilter ( Type type, Range characterRange ) throws IOException {
        // The given range replaces the default 0 to 255 pass-through range set by the constructor.
        CharacterFilter retval = getCharacterFilter ( type );
        retval.setCharacterRange ( characterRange );
        return retval;
    }

    /**
     * Used to retrieve an instance of CharacterFilter for the given resource,
     * with the given character range passed through unchanged.
     * The classpathAddress param is passed to the context <code>ClassLoader.getResourceAsStream</code> method
     * to retrieve the definition of the type of resource this CharacterFilter will handle.
     */
    public CharacterFilter getCharacterFilter ( String classpathAddress, Range characterRange ) throws IOException {
        CharacterFilter retval = getCharacterFilter ( classpathAddress );
        retval.setCharacterRange ( characterRange );
        return retval;
    }

    private Map getCharacterMapFromClasspath ( String url ) throws IOException {
        Map characterMap = ( Map ) _characterMapCache.get ( url );

        // If the map wasn't in the cache, load a new copy
        if ( characterMap == null ) {
            // A missing resource throws before anything is cached, so a later call tries the
            // lookup again.
            InputStream charMapStream = getInputStreamFromClasspath ( url );

            // Map files are always decoded as UTF-8, whatever the platform default.
            try {
                characterMap = getCharacterMapFromReader ( new InputStreamReader ( charMapStream, "UTF-8" ) );
            } finally {
                charMapStream.close();
            }

            // Put the character map in the cache
            _characterMapCache.put ( url, characterMap );
        }

        return characterMap;
    }

    private InputStream getInputStreamFromClasspath ( String url ) throws IOException {
        ClassLoader systemClassLoader = Thread.currentThread().getContextClassLoader();
        // The name is used exactly as given. A dotted name such as com.elmerel.io.ASCIIMap must
        // exist with those dots, since no conversion to slashes is made here.
        InputStream charMapStream = systemClassLoader.getResourceAsStream ( url );

        // A wrong name fails here with the name in the message, instead of later on a null stream.
        if ( charMapStream == null ) {
            throw new IOException ( new StringBuffer()
                                        .append ( "Could not find this file in classpath: " )
                                        .append ( url )
                                        .toString() );
        }

        return charMapStream;
    }

    private Map getCharacterMapFromReader ( Reader charMapReader ) throws IOException {
        BufferedReader bufReader = new BufferedReader ( charMapReader );
        String curLine = bufReader.readLine();
        Map retval = new HashMap();

        while ( curLine != null ) {
            // Tokens are split on tab only, and a run of tabs counts as one separator. Text after
            // a second tab is ignored, so a replacement cannot contain a tab.
            StringTokenizer lineBreaker = new StringTokenizer ( curLine, "\t" );
            // Every line must begin with a hex value. An empty line makes nextToken throw, and
            // non-hex text makes parseInt throw NumberFormatException.
            String hexValue = lineBreaker.nextToken();
            int intValue = Integer.parseInt ( hexValue, 16 );
            // The cast keeps the low 16 bits; for example "41" parses to 65, giving 'A'.
            Character charValue = new Character ( ( char ) intValue );
            // A line with no replacement maps the character to the empty string. That character is
            // then dropped from output rather than reported as unknown.
            String replacementValue = "";

            if ( lineBreaker.hasMoreTokens() ) {
                replacementValue = lineBreaker.nextToken();
            }

            // If a character appears on two lines, the later line wins.
            retval.put ( charValue, replacementValue );

            curLine = bufReader.readLine();
        }

        return retval;
    }

}
