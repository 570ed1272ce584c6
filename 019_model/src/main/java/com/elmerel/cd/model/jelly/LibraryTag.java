/*
 * Handles a Jelly tag that looks up a built-in Library by its name attribute. It runs the tag body
 * so that nested tags can record property actions through addPropertyChange. It then gives that
 * map to the library and appends the library to the "libraries" context list. A name that matches
 * no library skips the body, and nothing is added.
 */
package com.elmerel.cd.model.jelly;

import com.elmerel.cd.model.Library;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.log4j.Category;

public class LibraryTag extends TagSupport {
	
	
	private String _name = null;
	/**
	 * The library keeps a reference to this map, not a copy.
	 */
	private Map _propertyChanges = new HashMap();

	private static final Category _log = Category.getInstance(LibraryTag.class);
	

	public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException {

		final Library lib = Library.getLibraryForId(_name);
		if (_log.isDebugEnabled()) {
			_log.debug(new StringBuffer().append("Am attempting to add library ").append(_name).toString());
			_log.debug(new StringBuffer().append("Library returned ").append((lib == null? " is null" : "is not null")).toString());
		}
		
		if (lib != null) {				
			// The body must run first so the nested tags have filled the map before it is
			// attached.
			invokeBody(output);
			lib.setLibraryProperties(_propertyChanges);
			
			if (_log.isDebugEnabled()) {
				_log.debug("Set properties, am about to add to main list");
			}
			
			((List)getContext().getVariable("libraries")).add(lib);
		}
	}

	public void setName(String name) {
		_name = name;
	}
	
	public void addPropertyChange(final String property, final String action) {

		// A later action for the same property replaces the earlier one.
		_propertyChanges.put(property, action);
	}

}
