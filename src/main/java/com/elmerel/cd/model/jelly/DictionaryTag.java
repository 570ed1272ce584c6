/*
 * Jelly tag that, when nested inside a library tag, turns its source, label, name and stylesheet
 * attributes into a Dictionary and hands it to that enclosing LibraryTag. Attributes arrive
 * through the setters before doTag runs, and a dictionary tag with no LibraryTag ancestor is
 * ignored without error.
 */
package com.elmerel.cd.model.jelly;

import com.elmerel.cd.model.Dictionary;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.log4j.Category;

public class DictionaryTag extends TagSupport {

    private static final Category _log = Category
            .getInstance(DictionaryTag.dictionaryTagClass == null ? (DictionaryTag.dictionaryTagClass = DictionaryTag
                    .classForName("com.elmerel.cd.model.jelly.DictionaryTag")) : DictionaryTag.dictionaryTagClass);


    private String _source;

    private String _label;

    private String _name;

    private String _stylesheet;

    static Class dictionaryTagClass;

    static Class libraryTagClass;

    public DictionaryTag() {
    }

    public void doTag(XMLOutput xmlOutput) throws MissingAttributeException, JellyTagException {
        if (_log.isDebugEnabled()) {
            _log.debug(new StringBuffer("Processing dictionary ").append(_source).append(",").append(_label).append(",")
                    .append(_name).append(", ").append(_stylesheet).toString());
        }
        // Searches up the tag tree for the nearest LibraryTag; the class is looked up once and
        // cached in libraryTagClass.
        LibraryTag lib = (LibraryTag) findAncestorWithClass((DictionaryTag.libraryTagClass == null ? (DictionaryTag.libraryTagClass = DictionaryTag
                .classForName("com.elmerel.cd.model.jelly.LibraryTag"))
                : DictionaryTag.libraryTagClass));
        if (lib != null) {
            // Source, label and stylesheet must contain non-whitespace text, while name is not
            // checked and may be null. The first failure aborts the script with a
            // JellyTagException before anything is added.
            if (_source == null || _source.trim().length() == 0) {
                throw new JellyTagException("source for dictionary cannot be null or empty.");
            }
            if (_label == null || _label.trim().length() == 0) {
                throw new JellyTagException("label for dictionary cannot be null or empty.");
            }
            if (_stylesheet == null || _stylesheet.trim().length() == 0) {
                throw new JellyTagException("stylesheet for dictionary cannot be null or empty.");
            }
            // Dictionaries are added in document order; the Library receives the collected list
            // only after the enclosing library tag's body finishes.
            Dictionary dictionary = new Dictionary(_source, _label, _name, _stylesheet);
            lib.addDictionary(dictionary);
        }
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String _label) {
        this._label = _label;
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public String getSource() {
        return _source;
    }

    public void setSource(String _source) {
        this._source = _source;
    }

    public String getStylesheet() {
        return _stylesheet;
    }

    public void setStylesheet(String _stylesheet) {
        this._stylesheet = _stylesheet;
    }

    /**
     * Wraps Class.forName, turning a ClassNotFoundException into NoClassDefFoundError so the
     * static field initializers can call it without handling a checked exception.
     */
    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }
}
