/*
 * Holds one shared model with the list of libraries and the library currently selected. On first
 * use it runs a Jelly script with the list bound to the "libraries" context variable, so the
 * script's tags can add libraries to it. It then picks a startup library in this order: the
 * preferred bookshelf, then the first library the script added, then EB. setLibrary broadcasts
 * LibraryChanging before the switch and LibraryChanged after it.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.LibraryChanging;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.jelly.JellyInvoker;
import com.elmerel.message.Broadcaster;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.log4j.Category;

public class LibraryModel {

	public static final String LIBRARY_PROPERTIES_FILE_PROPERTY = "com.elmerel.cd.library.properties";
	
	private static final Category LOG = Category.getInstance(LibraryModel.class);
	private static final Library DEFAULT_LIBRARY = Library.EB;
	private static final String DEFAULT_LIBRARY_PROPERTIES_FILE = "library-properties.jelly";
	
	private static LibraryModel _instance;

	/**
	 * The model is created on the first call; because the constructor calls setLibrary, that first
	 * call also broadcasts both change messages.
	 */
	public static LibraryModel instance() {
		if (null == _instance) {
			_instance = new LibraryModel();
		}

		return _instance;
	}

	private List _libraries = new ArrayList();
	private Library _currentLibrary;

	private LibraryModel() {
		final JellyContext context = new JellyContext();
		// The list is bound before the script runs, so tags inside the script add to this same
		// list and not to a copy.
		context.setVariable("libraries", _libraries);

		String libraryPropertyFile = System.getProperty(LIBRARY_PROPERTIES_FILE_PROPERTY);
		// An unset or empty system property falls back to the default script name.
		if (LangUtil.nullOrEmpty(libraryPropertyFile)) {
			libraryPropertyFile = DEFAULT_LIBRARY_PROPERTIES_FILE;
		}

		try {
			ClassLoader loader = LibraryModel.class.getClassLoader();
			final URL url = loader.getResource(libraryPropertyFile);
			// A missing script is only logged; the list stays empty and the fallback below picks
			// DEFAULT_LIBRARY.
			if (url == null) {
				LOG.error("Could not find Jelly script");
			}
			else {
				final JellyInvoker invoker = new JellyInvoker();
				invoker.processScript(url, context);
			}
		}
		catch (JellyException e) {
			// Script errors are logged, not thrown; libraries added before the failure stay in the
			// list.
			LOG.error("error loading library properties", e);
		}

		// Determine startup bookshelf
		Library startupLibrary = null;
		if (PreferenceConfigurator.getInstance().getIsPreferredBookshelfSet()) {
			// An unknown bookshelf id returns null here, which falls through to the next rule.
			startupLibrary = Library.getLibraryForId(PreferenceConfigurator.getInstance().getStartupBookshelf());
		}

		// No preferred bookshelf: use the first library defined in the Jelly
		// script, or the default library if there is none
		if (null == startupLibrary) {
			if (!getLibraries().isEmpty() && getLibraries().get(0) != null) {
				startupLibrary = (Library) getLibraries().get(0);
			}
			else {
				startupLibrary = DEFAULT_LIBRARY;
			}
		}

		// startupLibrary is never null here and _currentLibrary still is, so this call always
		// broadcasts.
		setLibrary(startupLibrary);
	}

	public void setLibrary(final Library newLibrary) {
		// Compares by reference; setting the current library again sends no messages.
		if (_currentLibrary != newLibrary) {
			Library oldLibrary = _currentLibrary;
			// Listeners for LibraryChanging still see the old library from getLibrary; the field
			// is only updated after this broadcast.
			Broadcaster.get().broadcastMessage(new LibraryChanging(oldLibrary, newLibrary));
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuffer().append("changing libraries - old library: ").append(oldLibrary).append(
						", new library: ").append(newLibrary).toString());
			}
			_currentLibrary = newLibrary;
			Broadcaster.get().broadcastMessage(new LibraryChanged(oldLibrary, newLibrary));
		}
	}

	public Library getLibrary() {
		return _currentLibrary;
	}

	public List getLibraries() {
		// The returned view is read-only but not a snapshot: later additions to the list show
		// through it.
		return Collections.unmodifiableList(_libraries);
	}

}
