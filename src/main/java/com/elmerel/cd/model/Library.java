package com.elmerel.cd.model;

import com.elmerel.cd.i18n.LocaleModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Maintains properties for a library.
 */
public class Library {

    /** Instance of category for logging. */
	private static final Category _log = Category.getInstance(Library.class);
    
    /** Looks up a localized string in the LibraryStrings resource bundle. */
    static private String getLocalizedString(String key) {
    	// Runs during class initialization, because the CONCISE constant calls it from a static
    	// field initializer. Any exception thrown here fails initialization of Library.
    	return LocaleModel.instance().getResourceBundle("LibraryStrings").getString(key);

    };

    /**
     * EB and STANDARD share the same name and display text. OLYMPICS, OSCARS, CONCISE and
     * READY_REF all use ContentSourceType.EB.
     */
    public static final Library EB = new Library("EB", ContentSourceType.EB, "Encyclopaedia Britannica Library","Encyclop\u00E6dia\nBritannica\nLibrary");
    public static final Library OLYMPICS = new Library("OLYMPICS", ContentSourceType.EB, "Olympics","Encyclop\u00E6dia Britannica Presents:");
    public static final Library OSCARS = new Library("OSCARS", ContentSourceType.EB, "Oscars","Encyclop\u00E6dia Britannica Presents:");
    public static final Library STANDARD = new Library("STANDARD", ContentSourceType.STANDARD, "Encyclopaedia Britannica Library","Encyclop\u00E6dia\nBritannica\nLibrary");
    public static final Library CONCISE = new Library("CONCISE", ContentSourceType.EB, getLocalizedString("library.CONCISE.name"), getLocalizedString("library.CONCISE.displayText"));
    public static final Library READY_REF = new Library("READY_REF", ContentSourceType.EB, "Ready Reference Library","Ready\nReference\nLibrary");
    public static final Library EBI = new Library("EBI", ContentSourceType.EBI, "Britannica Student Library","Britannica\nStudent\nLibrary");
    public static final Library EBK = new Library("EBK", ContentSourceType.EBK, "Britannica Elementary Library","Britannica\nElementary\nLibrary");

    /**
     * Must stay below the constants, or it would be filled with nulls. Order matters:
     * getLibraryForContentSource returns the first match, so ContentSourceType.EB resolves to EB,
     * not to CONCISE, READY_REF, OLYMPICS or OSCARS.
     */
    private static final Library[] ALL_LIBRARIES = {EB, EBI, EBK, STANDARD, CONCISE, READY_REF, OLYMPICS, OSCARS};
    
    /** The id of the library. */
    private String _id;

    /** The content source type of the library. */
    private ContentSourceType _contentSource;

    /** The text name of the library. */
    private String _name;
    
    /** The text name of the library as it should be displayed. */
    private String _displayText;
    
    /** Some library-specific properties for this library. */
    private Map _libraryProperties;
    
    /** Search instructions for this library. */
    private List _searchInstructions;
    
    /**
     * Index over _searchInstructions keyed by content type, rebuilt by setSearchInstructions; null
     * until that has run.
     */
    private Map _searchInstructionsByCt;
    
    /** List of Dictionary instances used to look up definitions of words. */
    private List _dictionaries;

    /**
     * Finds a library with the given id, ignoring case.
     * @param id - The id, i.e. "EB".
     */
    public static Library getLibraryForId(String id) {
		// Case-insensitive, so "eb" finds EB. A null id matches nothing and returns null, since
		// equalsIgnoreCase(null) is false.
		for (int i = 0; i < ALL_LIBRARIES.length; i++) {
			if (ALL_LIBRARIES[i].getId().equalsIgnoreCase(id)) {
				return ALL_LIBRARIES[i];
			}
		}
		return null;
    }
    
  /**
    * Finds the first library with the given content source type.
    * @param source - The content source type, i.e. ContentSourceType.EB.
    */
   public static Library getLibraryForContentSource(ContentSourceType source) {
		for (int i = 0; i < ALL_LIBRARIES.length; i++) {
			// Reference comparison is enough, since content sources are the ContentSourceType
			// constants.
			if (ALL_LIBRARIES[i].getContentSource() == source) {
				return ALL_LIBRARIES[i];
			}
		}
		return null;
    }

    /**
     * Creates a new instance with the specified arguments.
	 * @param id  The id of the library.
	 * @param contentSource The content source type of the library.
	 * @param name The text name of the library.
	 * @param displayText The text name of the library as it should be displayed.
     */
    private Library(String id, ContentSourceType contentSource, String name, String displayText) {
    	_id = id;
        _contentSource = contentSource;
        _name = name;
        _displayText = displayText;
    }

    /**
     * @return String - The id of the library.
     */
    
    public String getId() {
    	return _id;
    }
    /**
     * Gets the content source type of the library.
     *
     * @return instance for the library.
     */
    public ContentSourceType getContentSource() {
        return _contentSource;
    }

    /**
     * Gets the name of the library.
     *
     * @return Name of the instance.
     */
    public String getName() {
        return _name;
    }

    /**
     * Gets the display text of the library.
     *
     * @return displayText of the instance.
     */
    public String getDisplayText() {
        return _displayText;
    }

    /**
     * The id is not hashed, so EB and STANDARD differ only by content source. equals is not
     * overridden, so instances compare by identity.
     */
    public int hashCode() {
        return _contentSource.hashCode() ^ _name.hashCode() ^
        		_displayText.hashCode();
    }

    public String toString() {
        return new StringBuffer().append("Library<").append(_id).append(",").append(_contentSource)
                .append(",").append(_name).append(">").toString();
    }

    /**
     * Sets the library-specific properties for the library.
     * @param propertySet The properties to associate to the library.
     */
    public void setLibraryProperties(Map propertySet) {
        _libraryProperties = propertySet;
    }
    
    /**
     * Sets list of search instructions to run in the library.
     * @param instructions The instructions to associate to the library.
     */
    public void setSearchInstructions(List instructions) {
        // log the instructions being indexed
        if (_log.isDebugEnabled()) {
            // instructions must not be null; its size is read here and below.
            _log.debug("Adding " + instructions.size() + " search instructions to " + this);
        }
        _searchInstructions = instructions;
        _searchInstructionsByCt = new HashMap(instructions.size());
        for (int i = 0; i < instructions.size(); i++) {
            SearchInstruction instruction = (SearchInstruction) instructions.get(i);
            // If two instructions share a content type, the later one wins in the map, but both
            // remain in the list.
            _searchInstructionsByCt.put(instruction.getContentType(), instruction);
        }
    }
    
    /**
     * Gets list of search instructions instances for this library, as a List of SearchInstruction.
     */
    public List getSearchInstructions() {
        return _searchInstructions;
    }
    
    /**
     * Gets the SearchInstruction associated with the content type for this library or null if the
     * library does not have a search instruction for the provided content type.
     * @param ct The content type that is being searched against.
     */
    public SearchInstruction getSearchInstructionByContentType(ContentType ct) {
        // Requires setSearchInstructions to have run; before that the map is null. Returns null
        // for a content type with no instruction.
        SearchInstruction rval = (SearchInstruction) _searchInstructionsByCt.get(ct);
        return rval;
    }
    
    /**
     * Gets list of Dictionary instances for this library, as a List of Dictionary.
     */
    public List getDictionaries() {
        return _dictionaries;
    }

    /**
     * Sets the Dictionary instances that define how dictionary searches are performed.
     */
    public void setDictionaries(List dictionaries) {
        // The wrapper is a read-only view, so later changes to the caller's list still show
        // through. A null list throws here.
        _dictionaries = Collections.unmodifiableList(dictionaries);
    }
    
    /**
     * Designates if library property is enabled.
     * 
     * @param feature  The name of the feature property.
     * @return false if the property is set to "disable", true otherwise.
     */
    public boolean isFeatureEnabled(final String feature) {
        // Defaults to enabled. A missing key, a null value, or any string other than "disable"
        // returns true. A non-String value throws ClassCastException. Requires
        // setLibraryProperties to have been called.
        String action = null;
        boolean resultVar = true;
    	
        if (_log.isDebugEnabled()) {
        	_log.debug("Library properties for " + getName() + (_libraryProperties.containsKey(feature) ? " has key " : "does not have key ") + feature);
        }
    	if (_libraryProperties.containsKey(feature)) {
        	Object value = _libraryProperties.get(feature);
        	if (value != null) { 
	    	    action = (String)value;
	        	if (_log.isDebugEnabled()) {
	        	    _log.debug("Action returned is " + action);
	        	}
	            if (action.equals("enable")) {
	        	    resultVar = true;
	            }
	            else if (action.equals("disable")) { 
	        	    resultVar = false;
	            }
        	}
    	}
        return resultVar;
    }
    
    /**
     * Returns the number of library properties.
     * 
     */
    public int getPropertyCount() {
    	// Requires setLibraryProperties to have been called; before that the map is null.
    	return _libraryProperties.size();
    }
}
