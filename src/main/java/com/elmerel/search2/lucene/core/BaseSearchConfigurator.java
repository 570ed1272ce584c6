/*
 * Reads search settings from a classpath properties file and builds one Library record for each
 * name in the comma-separated "libraries" property. Each record holds that library's id field, its
 * searchable fields with boost and slop, an advanced title field, parsed search rules and an index
 * directory that is opened on first use. The constructors hand a properties loader to the
 * superclass, and init, run from the field initializer, then reads the properties. Every
 * SearchConfigurator accessor resolves the library by name through getLibrary, and subclasses can
 * change how parts are built by overriding the protected make methods.
 */
package com.elmerel.search2.lucene.core;

import com.elmerel.configurator.BaseConfigurator;
import com.elmerel.configurator.loaders.BaseClasspathPropertiesLoader;
import com.elmerel.configurator.loaders.ConfigurableClasspathPropertiesLocator;
import com.elmerel.search2.lucene.core.parser.SearchableField;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Configures search over a defined set of libraries.
 */

public abstract class BaseSearchConfigurator extends BaseConfigurator
								    implements SearchConfigurator {

	//------------------------------------------------------------------------
	// Static final fields
	//------------------------------------------------------------------------

    /**
     * Default location for properties file.
     */
    public static final String DEFAULT_PROPERTIES_LOCATION = "search.properties";

    /**
     * Key to use to retrieve custom location for properties from
     * java environment.
     */
    public static final String CUSTOM_PROPERTIES_LOCATION_KEY = "com.elmerel.search2.lucene.core.configuratorPropFile";
    
	//------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------

    private Map /* String -> Library   */ _libraries = init();

	//------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------

    /**
     * Zero-arg constructor which uses default property file locations.
     */
    protected BaseSearchConfigurator() {
    	// The defaults are "search.properties" on the classpath, with the system property named by
    	// CUSTOM_PROPERTIES_LOCATION_KEY able to point at another file.
    	this( DEFAULT_PROPERTIES_LOCATION, CUSTOM_PROPERTIES_LOCATION_KEY );
    }

    /**
     * Constructor that accepts custom values for properties default and
     * custom locations.
     * @param propLocation the classpath-available properties file to use.
     * @param locationKey the java environment key for a custom properties file location.
     */
    protected BaseSearchConfigurator( String propLocation, String locationKey ) {
        super( new SearchClasspathPropertiesLoader( propLocation, locationKey ) );
    }

    //------------------------------------------------------------------------
    // Implementation of SearchConfigurator interface
    //------------------------------------------------------------------------

    public Iterator getSearchRules( String library ) {
        return getLibrary( library ).rules.iterator();
    }
    
    public Directory getDirectory( String library ) throws IOException {
        // The directory is opened on the first call for a library and cached in its Library
        // record, so later calls return the same Directory instance.
        Library lib = getLibrary( library );
        if ( lib.dir == null ) {
            lib.dir = makeDirectory( library );
        }
        
        return lib.dir;
    }
    
    public SearchableField getIdField( String library ) {
        return getLibrary( library ).idField;
    }
    
    public Set getSearchableFields( String library ) {
        return getLibrary( library ).fields;
    }

    public SearchableField getAdvancedTitleField( String library ) {
        return getLibrary( library ).advancedTitleField;
    }

	/**
	 * Every accessor above goes through this method, so an unknown or null library name gives a
	 * NullPointerException naming the library, not a null result.
	 */
	protected Library getLibrary( String name ) throws NullPointerException {
		Library library = (Library) _libraries.get( name );
		if ( library == null ) {
			throw new NullPointerException( "No lucene library of name: " + name );
		}
		return library;
	}

	//------------------------------------------------------------------------
	// Protected instance methods
	//------------------------------------------------------------------------

    protected Map init() {
        // Called from the _libraries field initializer, so it runs after the superclass
        // constructor has set up the properties loader. Any subclass override of the make methods
        // also runs before that subclass's own field initializers.
        Map libraries = new HashMap();
        Iterator names = makeSet( getProperty( "libraries" ) ).iterator();
        
        while ( names.hasNext() ) {
            Library lib = makeLibrary();
            
            lib.name = (String) names.next();

            lib.idField = makeIdField( lib.name );
            
            lib.fields = makeSearchableFields( lib.name );
            // An IllegalStateException here, or further down, aborts construction of the
            // configurator.
            if ( lib.fields.isEmpty() ) {
                throw new IllegalStateException( lib.name + " contains no searchable fields" );
            }
            
            lib.advancedTitleField = makeAdvancedTitleField( lib.name );
            
            // The rules come from the "<library>.searchRules" property, for example
            // "news.searchRules" for a library named news.
            lib.rules = SearchRule.parseSearchRules( getProperty( lib.name + ".searchRules" ) );
            if ( lib.rules.isEmpty() ) {
                throw new IllegalStateException( lib.name + " has no search rules" );
            }
            
            // Everything is A-OK, add it to our map
            libraries.put( lib.name, lib );
        }
        
        // A "libraries" value made only of commas yields an empty set and ends up here.
        if ( libraries.size() < 1 ) {
            throw new IllegalStateException( "configurator contains no libraries" );
        }
        
        return libraries;
    }
    
    protected Directory makeDirectory( String library ) {
        Directory dir = null;
        
        try {
            // Passing false to FSDirectory.getDirectory opens the existing index at
            // "<library>.directory" without creating or clearing it.
            dir = FSDirectory.getDirectory( getProperty( library + ".directory" ), false );
        } catch ( IOException x ) {
            // The IOException becomes an unchecked exception that carries the library name and the
            // original message.
            IllegalStateException illX = new IllegalStateException( library + " - invalid directory: " + x.getMessage() );
            illX.fillInStackTrace();
            throw illX;
        }
        
        return dir;
    }
    
    protected Set makeSearchableFields( String library ) {
        // Each field name gives two further keys, so with library "news" and fields "title,body"
        // the keys read are news.title.boost, news.title.slop, news.body.boost and news.body.slop.
        // A missing boost fails in Float.parseFloat, and a missing slop fails in Integer.parseInt.
        Iterator fieldnames = makeSet( getProperty( library + ".fields" ) ).iterator();
        Set fields = new HashSet();
    
        // initialize the searchable fields
        while ( fieldnames.hasNext() ) {
            SearchableField field = new SearchableField( (String) fieldnames.next() );
            field.boost = Float.parseFloat( getProperty( library + "." + field.name + ".boost" ) );
            field.slop = Integer.parseInt( getProperty( library + "." + field.name + ".slop" ) );
            
            fields.add( field );
        }

        return fields;
    }
    
    protected SearchableField makeIdField( String library ) {
        // Only the field name is set, and boost and slop keep their default values from
        // SearchableField.
        String fieldname = getProperty( library + ".idField" );
        SearchableField field = new SearchableField( fieldname );
        
        return field;
    }

    protected SearchableField makeAdvancedTitleField( String library ) {
        String fieldname = getProperty( library + ".advancedTitleField" );
        SearchableField field = new SearchableField( fieldname );
        // Uses the same "<library>.<field>.boost" and "<library>.<field>.slop" keys as the
        // searchable fields, so a title field that is also listed in "<library>.fields" shares
        // those values.
        field.boost = Float.parseFloat( getProperty( library + "." + field.name + ".boost" ) );
        field.slop = Integer.parseInt( getProperty( library + "." + field.name + ".slop" ) );

        return field;
    }

    protected Set makeSet( String property ) {
        Set set = new HashSet();
        String subprop = null;
        
        // A null property makes the StringTokenizer constructor throw a NullPointerException.
        // Tokens are not trimmed, so "a, b" gives "a" and " b".
        StringTokenizer tokenizer = new StringTokenizer( property, "," );
        
        while ( tokenizer.hasMoreTokens() ) {
            subprop = tokenizer.nextToken();
            if ( ! subprop.equals( "" ) ) {
                // The HashSet drops duplicate names and does not keep the order they were listed
                // in.
                set.add( subprop );
            }
        }
        
        return set;
    }
    
    protected Library makeLibrary() {
        // A subclass can override this hook to return a subclass of Library with extra fields.
        // Library is a non-static inner class, so each instance is bound to this configurator.
        return new Library();
    }

    //------------------------------------------------------------------------
	// Inner Classes
	//------------------------------------------------------------------------

	public class Library {
		public String name;
		/**
		 * Stays null until getDirectory opens it.
		 */
		public Directory dir;
        public SearchableField idField;
		public Set fields;
        public SearchableField advancedTitleField;
		/**
		 * Parsed by SearchRule.parseSearchRules, and init rejects a library whose list is empty.
		 */
		public List rules;
	}
	
	static class SearchClasspathPropertiesLoader
	    extends BaseClasspathPropertiesLoader {

	    /**
	     * Both values are kept so that findPropertiesLocation can hand them to the locator each
	     * time it runs.
	     */
	    private String _location; // default classpath location
	    private String _key;      // custom java environment key

	    /**
	     * Constructor that accepts custom values for properties default and
	     * custom locations.
	     * @param defaultPropLocation the classpath-available properties file to use.
	     * @param customPropLocationKey the java environment key for a custom properties file location.
	     */
	    public SearchClasspathPropertiesLoader( String defaultPropLocation, String customPropLocationKey ) {
	        super();
	        _location = defaultPropLocation;
	        _key      = customPropLocationKey;
	    }

	    protected String getDefaultPropertiesLocation() {
	        return _location;
	    }

	    protected String getKeyForCustomPropertiesLocation() {
	        return _key;
	    }

	    protected String findPropertiesLocation() {
	        // The locator is given the default classpath location and the system property key, and
	        // it decides which properties file to read.
	        ConfigurableClasspathPropertiesLocator locator = new ConfigurableClasspathPropertiesLocator( getDefaultPropertiesLocation(),
	                getKeyForCustomPropertiesLocation() );
	        return locator.findPropertiesLocation();
	    }

	} // SearchClasspathPropertiesLoader

} // BaseSearchConfigurator
