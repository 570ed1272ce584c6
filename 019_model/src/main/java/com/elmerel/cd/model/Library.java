/*
 * Defines the fixed set of libraries, each pairing an id with a content source, a name and
 * multi-line display text. The static lookups scan ALL_LIBRARIES in array order and return the
 * first match, or null if none matches. Each instance later receives a property map through
 * setLibraryProperties, and isFeatureEnabled reads that map to turn features on or off.
 * setLibraryProperties must be called before isFeatureEnabled or getPropertyCount, because the map
 * starts out null.
 */
package com.elmerel.cd.model;

import java.util.Map;

import org.apache.log4j.Category;

/**
 * A library groups documents from a content source under a name and display text.
 */
public class Library {

	// <lib_id>,<lib_source>,<lib_name>,<lib_display_text>

	public static final Library EB = new Library("EB", ContentSourceType.EB, "Encyclopaedia Britannica Library",
			"Encyclop\u00e6dia\nBritannica\nLibrary");
	/**
	 * OLYMPICS and OSCARS share the EB content source and the same display text, so only their ids
	 * tell them apart.
	 */
	public static final Library OLYMPICS = new Library("OLYMPICS",ContentSourceType.EB, "Olympics","Encyclop\u00e6dia Britannica Presents:");
	public static final Library OSCARS = new Library("OSCARS",ContentSourceType.EB, "Oscars","Encyclop\u00e6dia Britannica Presents:");
	/**
	 * STANDARD matches EB in content source, name and display text, so code that compares those
	 * values cannot tell the two apart.
	 */
	public static final Library STANDARD = new Library("STANDARD", ContentSourceType.EB, "Encyclopaedia Britannica Library",
			"Encyclop\u00e6dia\nBritannica\nLibrary");
	public static final Library CONCISE = new Library("CONCISE", ContentSourceType.EB, "Britannica Concise Library",
			"Britannica\nConcise\nLibrary");
	public static final Library READY_REF = new Library("READY_REF", ContentSourceType.EB, "Ready Reference Library",
			"Ready\nReference\nLibrary");
	public static final Library EBI = new Library("EBI", ContentSourceType.EBI, "Britannica Student Library",
			"Britannica\nStudent\nLibrary");
	public static final Library EBK = new Library("EBK", ContentSourceType.EBK, "Britannica Elementary Library",
			"Britannica\nElementary\nLibrary");

	/**
	 * Order matters: six entries use ContentSourceType.EB, and
	 * getLibraryForContentSource(ContentSourceType.EB) returns EB because it comes first.
	 */
	private static final Library[] ALL_LIBRARIES = { EB , EBI , EBK, STANDARD, CONCISE, READY_REF, OLYMPICS, OSCARS };

	private static final Category _log = Category.getInstance(Library.class);
	
	public static Library getLibraryForId(final String libId) {
		
		for (int i = 0; i < ALL_LIBRARIES.length; ++i) {
			// The match ignores case, so "ebi" finds EBI; a null libId matches nothing and the
			// method returns null.
			if (ALL_LIBRARIES[i].getId().equalsIgnoreCase(libId)) {
				return ALL_LIBRARIES[i];
			}
		}
		return null;
	}
	
	public static Library getLibraryForContentSource(final ContentSourceType type) {
		
		for (int i = 0; i < ALL_LIBRARIES.length; ++i) {
			// Compares by reference, and returns the first library whose content source is exactly
			// this object.
			if (ALL_LIBRARIES[i].getContentSource() == type) {
				return ALL_LIBRARIES[i];
			}
		}
		return null;
	}
	
	private ContentSourceType _contentSource;

	private String _id;

	private String _name;

	private String _displayText;
	/**
	 * Maps a property name to an action string; it stays null until setLibraryProperties stores
	 * the map it is given.
	 */
	private Map _libraryProperties;

	private Library(final String id, final ContentSourceType contentSource, final String name,
			final String displayText) {

		_id = id;
		_contentSource = contentSource;
		_name = name;
		_displayText = displayText;
	}

	/**
	 * Return the unique ID of this library.
	 */
	public String getId() {

		return _id;
	}

	public ContentSourceType getContentSource() {
		return _contentSource;
	}

	/**
	 * Return the name of this library.
	 */
	public String getName() {

		return _name;
	}

	/**
	 * Return the text to use when displaying library information in the UI.
	 */
	public String getDisplayText() {

		return _displayText;
	}

	public int hashCode() {
		// _id is left out, so EB and STANDARD, which share the other three values, hash to the
		// same number.
		return _contentSource.hashCode() ^ _name.hashCode() ^ _displayText.hashCode();
	}

	public String toString() {

		return new StringBuffer().append("Library<").append(_id).append(",").append(_contentSource).append(",").append(
				_name).append(">").toString();
	}
	
	public void setLibraryProperties(final Map propertySet) {
		_libraryProperties = propertySet;
	}
	
	/**
	 * Features are on by default: a false result needs a value of exactly "disable". A missing
	 * key, a null value or any other string such as "Enable" leaves the result true. With
	 * {"print"="disable"}, "print" gives false and "email" gives true. A value that is not a
	 * String fails the cast.
	 */
	public boolean isFeatureEnabled(final String propertyName) {
		
		boolean result = true;
		if (_log.isDebugEnabled()) {
			_log.debug(new StringBuffer().append("Library properties for ").append(getName()).append(_libraryProperties.containsKey(propertyName)?" has key ":"does not have key ").append(propertyName).toString());
		}
		if (_libraryProperties.containsKey(propertyName)) {
			final Object actionObject = _libraryProperties.get(propertyName);
			if (actionObject != null) {
				final String action = (String)actionObject;
				
				if (_log.isDebugEnabled()) {
					_log.debug(new StringBuffer().append("Action returned is ").append(action).toString());
				}
				
				if (action.equals("enable")) {
					result = true;
				}
				else if (action.equals("disable")) {
					result = false;
				}
			}
		}	
		return result;
	}
	
	public int getPropertyCount() {
		// Counts the entries in the stored map, including entries whose action is neither enable
		// nor disable.
		return _libraryProperties.size();
	}

}
