/*
 * Builds the list of available libraries when the first instance() call runs a Jelly script that
 * fills the shared "libraries" list, and then tracks which library is current. setLibrary brackets
 * each switch with a LibraryChanging broadcast before the field changes and a LibraryChanged
 * broadcast after it, recording the new id as the last used library in between. getLibraries
 * exposes the list filled by the script as a read-only view.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.LibraryChanging;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.jelly.JellyInvoker;
import com.elmerel.message.Broadcaster;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.log4j.Category;

/**
 * Model for configuration of library.
 *
 */

public class LibraryModel {
    public static final String LIBRARY_PROPERTIES_FILE_PROPERTY = 
            "com.elmerel.cd.library.properties";

    private static final Category LOG = Category.getInstance(LibraryModel.libraryModelClass ==
                    null ? (LibraryModel.libraryModelClass =
                            classForName("com.elmerel.cd.model.LibraryModel"))
                            : LibraryModel.libraryModelClass);
    private static final String DEFAULT_LIBRARY_PROPERTIES_FILE = "library-properties.jelly";

    private static LibraryModel _instance;

    /**
     * Filled by the library tags while the constructor's script runs, in document order; the first
     * entry is the fallback startup library.
     */
    private List _libraries = new ArrayList();

    private Library _currentLibrary;

    static Class libraryModelClass;

    public static LibraryModel instance () {
        if (_instance == null) {
            _instance = new LibraryModel();
        }
        return _instance;
    }

    private LibraryModel () {
        JellyContext context = new JellyContext();
        // The script's library tags append to this very list through the context variable
        // "libraries", so it must be set before processing.
        context.setVariable("libraries", _libraries);
        // The system property overrides the script name; a null or empty value falls back to
        // library-properties.jelly.
        String propFile = System.getProperty(LIBRARY_PROPERTIES_FILE_PROPERTY);
        if (LangUtil.nullOrEmpty(propFile)){
            propFile = DEFAULT_LIBRARY_PROPERTIES_FILE;
        }
        URL url;
        try {
            // Resolved through the class loader, so the name is a classpath resource; a missing
            // resource only logs an error and leaves the list empty.
            url = (libraryModelClass ==
                    null ? (libraryModelClass =
                            classForName("com.elmerel.cd.model.LibraryModel"))
                            : libraryModelClass).getClassLoader().getResource(propFile);
            if (url == null){
                LOG.error("Could not find Jelly script");
            } else {
                new JellyInvoker().processScript(
                                                 url, context);
            }
        } catch (JellyException e) {
            LOG.error("error loading library properties", e);
        }

        // The startup library: the preferred bookshelf if one is set, else the script's first
        // library, else EB. Set without broadcasting, since nobody can hold the model yet.
        if (PreferenceConfigurator.getInstance().getIsPreferredBookshelfSet()) {
            // If this id yields null, the next check picks a fallback instead.
            _currentLibrary = Library.getLibraryForId(PreferenceConfigurator.getInstance().getStartupLibraryId());
        }
        if (null == _currentLibrary) {
            _currentLibrary = _libraries.isEmpty() ? Library.EB : (Library) _libraries.get(0);
        }
    }

    public void setLibrary (Library newLibrary) {
        // Identity comparison: setting the same instance again sends no messages and records
        // nothing, while null is accepted as a new library.
        if (_currentLibrary != newLibrary) {
            Library oldLibrary = _currentLibrary;
            Broadcaster.get().broadcastMessage(new LibraryChanging(oldLibrary, newLibrary));

            if (LOG.isDebugEnabled()) {
            LOG.debug(
                    new StringBuffer("changing libraries").append(" - old library: ")
                    .append(oldLibrary).append(", new library: ").append(newLibrary).toString());
            }

            // Assigned between the two broadcasts; an IOException while recording the preference
            // is only logged and does not stop the LibraryChanged broadcast.
            _currentLibrary = newLibrary;
            // recorded for a startup bookshelf of "lastused"
            try {
                if (newLibrary != null) {
                    PreferenceConfigurator.getInstance().setLastUsedLibrary(newLibrary.getId());
                }
            } catch (IOException e) {
                LOG.error("could not record the library used last", e);
            }

            Broadcaster.get().broadcastMessage(new LibraryChanged(oldLibrary, newLibrary));
        }
    }

    /**
     * Returns the current library instance.
     * @return the current library, the startup library until another is set
     */

    public Library getLibrary () {
        return _currentLibrary;
    }

    /**
     * Allows access to the library instances. Library files are loaded when this model is constructed.
     *
     * @return An unmodifiable list of the Library instances.
     */

    public List getLibraries () {
        // A read-only view, not a copy: callers see the model's list but cannot add or remove
        // entries.
        return Collections.unmodifiableList(_libraries);
    }

    static Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException t) {
            throw new java.lang.NoClassDefFoundError(t.getMessage());
        }
    }
}
