/*
 * Jelly tag that validates its string attributes and, when nested inside a library tag, builds one
 * SearchInstruction and adds it to that LibraryTag. Numeric attributes are parsed here: hitsShown
 * becomes a positive int count and panelWeight an optional double weight, while ct is resolved
 * through ContentType.forName. The first invalid attribute aborts the script with a
 * JellyTagException, and without a LibraryTag ancestor the tag does nothing.
 */
package com.elmerel.cd.model.jelly;

import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.SearchInstruction;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.log4j.Category;

/**
 * Handles nested library-searchInstruction.
 * 
 */

public class LibrarySearchInstructionTag extends TagSupport {
	
	private static final Category _log = Category.getInstance(
		LibrarySearchInstructionTag.librarySearchInstructionTagClass == null ? 
		(LibrarySearchInstructionTag.librarySearchInstructionTagClass = 
		     classForName("com.elmerel.cd.model.jelly.LibrarySearchInstructionTag")) : LibrarySearchInstructionTag.librarySearchInstructionTagClass
	);		
	private String _hitsShown;
	private String _ct;
	private String _index;
	private String _label;
	private String _icon;
    private String _panelWeight;
	
	public void doTag(XMLOutput xmlOutput) throws MissingAttributeException, JellyTagException {
		if ( _log.isDebugEnabled() ) {
			_log.debug(
				new StringBuffer("Processing library-searchInstruction ").append(_ct).append(",").append(_index)
				.append(",").append(_hitsShown).toString()
			);	
		}
		LibraryTag lib = (LibraryTag)findAncestorWithClass(libraryTagClass == null
                ? (libraryTagClass =
                        classForName(
                            "com.elmerel.cd.model.jelly.LibraryTag"))
                : libraryTagClass);
		if ( lib != null ) {
            int count = 0;
			if ( _hitsShown == null || _hitsShown.trim().length() == 0 ) {
				throw new JellyTagException("hitsShown for library-searchInstruction cannot be null or empty.");
			} 
            try {
                // Zero and negative counts raise the same NumberFormatException as non-numeric
                // text, so all of them share one error: "5" gives 5, while "0" or "five" fail.
                // Surrounding spaces also fail, since the text is not trimmed before parsing.
                count = Integer.parseInt(_hitsShown);
                if ( count <= 0 ) {
                    throw new NumberFormatException();
                }
            } catch ( NumberFormatException nfe ) {
                throw new JellyTagException("hitsShown for librarySearchInstruction must be a positive integer");
            }
            // An absent or blank panelWeight keeps the default 1.0; a given value must lie between
            // 0.0 and 1.0, so "0.5" passes and "1.5" or "-0.1" fail.
            double weight = 1.0;
            if ( _panelWeight != null && _panelWeight.trim().length() > 0 ) {
                try {
                    weight = Double.parseDouble(_panelWeight);
                    if ( weight > 1.0 || weight < 0.0 ) {
                        throw new NumberFormatException();
                    }
                } catch ( NumberFormatException nfe ) {
                    throw new JellyTagException("panelWeigth for librarySearchInstruction must be between 0.0 and 1.0 (inclusive).");
                }
            }
			if ( _hitsShown == null || _hitsShown.trim().length() == 0 ) {
				throw new JellyTagException("hitsShown for library-searchInstruction cannot be null or empty.");
			} 
            try {
                count = Integer.parseInt(_hitsShown);
                if ( count <= 0 ) {
                    throw new NumberFormatException();
                }
            } catch ( NumberFormatException nfe ) {
                throw new JellyTagException("hitsShown for librarySearchInstruction must be a positive integer");
            }
            // ct is checked for blank text before the lookup; index, label and icon below only
            // need to contain non-whitespace text.
            if ( _ct == null || _ct.trim().length() == 0 ) {
                throw new JellyTagException("ct for library-searchInstruction cannot be null or empty.");
            }
            // A null result marks an unknown content type name, which is reported here as an
            // error.
            ContentType ct = ContentType.forName(_ct);
			if ( ct == null ) {
				throw new JellyTagException("name for library-searchInstruction must be a valid ContentType");
			}
            if ( _index == null || _index.trim().length() == 0 ) {
                throw new JellyTagException("index for library-searchInstruction cannot be null or empty.");
            }
            if ( _label == null || _label.trim().length() == 0 ) {
                throw new JellyTagException("label for library-searchInstruction cannot be null or empty.");
            }
            if ( _icon == null || _icon.trim().length() == 0 ) {
                throw new JellyTagException("icon for library-searchInstruction cannot be null or empty.");
            }
            // The LibraryTag rejects a second instruction for the same content type, so a
            // JellyTagException can also propagate from this call.
            lib.addSearchInstruction(
                new SearchInstruction(ct, _index, count, weight, _label, _icon)
            );
        }
	}

	public LibrarySearchInstructionTag() {
        super();
	}
	
	
	/**
	 * Attribute values arrive as strings through these setters before doTag runs.
	 */
	public void setHitsShown(String count) {
		_hitsShown = count;
	}
	
	public void setIndex(String index) {
		_index = index;
	}
    
    public void setCt(String ct) {
        _ct = ct;
    }
    
    public void setLabel(String label) {
        _label = label;
    }
    
    public void setIcon(String icon) {
        _icon = icon;
    }
    
    /**
     * Kept as text, then parsed and range-checked only in doTag.
     */
    public void setPanelWeight(String weight) {
        _panelWeight = weight;
    }
    
    static Class librarySearchInstructionTagClass;
    static Class libraryTagClass;
    /**
     * Same wrapper as in the other tags, used to resolve and cache this class and LibraryTag for
     * the logger and the ancestor search.
     */
    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }
}
