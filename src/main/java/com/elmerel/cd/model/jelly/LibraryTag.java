/*
 * Jelly tag that configures one Library, looked up by its name attribute as an id, from the tags
 * nested in its body, and then appends it to the script's "libraries" list. Child tags call the
 * add methods while the body runs, collecting search instructions, dictionaries and property
 * changes in this tag; after the body the collections are handed to the library. If the id finds
 * no library, the body is skipped and nothing is listed.
 */
package com.elmerel.cd.model.jelly;

import com.elmerel.cd.model.Dictionary;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.SearchInstruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.log4j.Category;

public class LibraryTag extends TagSupport {

    private String _name = null;

    /**
     * Maps each feature to its status, filled by library-property tags; a later entry for a
     * feature replaces an earlier one.
     */
    private Map _propertyChanges = new HashMap();

    /**
     * Content types already seen, used only to reject duplicate search instructions.
     */
    private Set _searchedTypes = new HashSet();

    private List _searchInstructions = new ArrayList();

    private List _dictionaries = new ArrayList();

    private static final Category _log = Category.getInstance(LibraryTag.libraryTagClass == null ? (LibraryTag.libraryTagClass = LibraryTag
            .classForName("com.elmerel.cd.model.jelly.LibraryTag")) : LibraryTag.libraryTagClass);

    static Class libraryTagClass;

    public void doTag(XMLOutput xmlOutput) throws MissingAttributeException, JellyTagException {
        Library lib = Library.getLibraryForId(_name);
        if (_log.isDebugEnabled()) {
            _log.debug("Am attempting to add library " + _name);
            _log.debug("Library returned " + (lib == null ? " is null" : "is not null"));
        }
        if (lib != null) {
            // The body must run first, because the nested tags fill the collections that the
            // following setters pass on.
            invokeBody(xmlOutput);

            // set the search instructions for this library
            lib.setSearchInstructions(_searchInstructions);

            if (_log.isDebugEnabled()) {
                _log.debug("Set search instructions");
            }

            lib.setDictionaries(_dictionaries);

            if (_log.isDebugEnabled()) {
                _log.debug("Set search instructions");
            }

            // set the property changes
            lib.setLibraryProperties(_propertyChanges);
            if (_log.isDebugEnabled()) {
                _log.debug("Set properties, am about to add to main list");
            }
            ((List) getContext().getVariable("libraries")).add(lib);
        }
    }

    public LibraryTag() {

    }
    
    public void setName(String name) {
        _name = name;
    }

    public void addPropertyChange(String key, String change) {
        _propertyChanges.put(key, change);
    }

    public void addSearchInstruction(SearchInstruction si) throws JellyTagException {
        // Set.add returns false for a type already present, so a second instruction for that type
        // fails and is not added.
        if (!_searchedTypes.add(si.getContentType())) {
            throw new JellyTagException("Redundant search instructions for content type: "
                    + si.getContentType());
        }
        _searchInstructions.add(si);
    }

    public void addDictionary(Dictionary d) {
        _dictionaries.add(d);
    }

    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }
}
