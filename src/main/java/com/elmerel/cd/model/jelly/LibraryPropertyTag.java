/*
 * Jelly tag that records one feature switch on the enclosing LibraryTag, which later passes all
 * recorded switches to its Library. Outside a library tag it does nothing.
 */
package com.elmerel.cd.model.jelly;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * Handles nested library-property.
 * 
 */

public class LibraryPropertyTag extends TagSupport {
	
	private String _feature = null;
	private String _status = null;
	
	public void doTag(XMLOutput xmlOutput) throws MissingAttributeException, JellyTagException {
		LibraryTag lib = (LibraryTag)findAncestorWithClass(libraryTagClass == null
                ? (libraryTagClass =
                        classForName(
                            "com.elmerel.cd.model.jelly.LibraryTag"))
                : libraryTagClass);
		if ( lib != null ) {
			// The feature must contain non-whitespace text; it is stored as given, without
			// trimming.
			if ( _feature == null || _feature.trim().length() == 0 ) {
				throw new JellyTagException("Feature for library-property cannot be null or be an empty string. ");
			}
			
			// The status must equal "enable" or "disable" exactly, including case, so " enable" or
			// "Enable" is rejected.
			if ( _status == null || _status.trim().length() == 0 || 
				!(_status.equals("enable") || _status.equals("disable")) ) {
				throw new JellyTagException("Status for library-property invalid. Only allowed statuses are enable" +
					" and disable. Status evaluated is " + _status );
			}
			
			// Stored in a map keyed by feature, so a repeated feature keeps only its last status.
			lib.addPropertyChange(_feature, _status);
		}
	}

	public LibraryPropertyTag() {	
		
	}
	
	
	public void setFeature(String feature) {
		_feature = feature;
	}
	
	public void setStatus(String status) {
		_status = status;
	}
    
    static Class libraryTagClass;
    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }	
}
