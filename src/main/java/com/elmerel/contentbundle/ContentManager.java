package com.elmerel.contentbundle;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.identifiers.LibraryIdentifier;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;

/**
 * The content manager is keeper of all the content bundles.
 * The xml file containing all the content bundles is by default:
 * 
 * 		com/elmerel/contentbundle/contentBundle.xml
 * 
 */
public class ContentManager
{
	/**
	 * Created on the first call to getInstance.
	 */
	private static ContentManager _instance = null;
	protected static final String CONTENT_BUNDLES_LOCATION =
		"com/elmerel/contentbundle/contentBundle.xml";
	private static final Category _log =
		Category.getInstance(ContentManager.class);
	private Map _contentBundles = null;
	
	private ContentManager() throws IOException {
		initContentManager();
	}
	
	/**
	 * If loading fails, the error is logged and null is returned. Because _instance stays null,
	 * the next call tries to load again.
	 */
	public static synchronized ContentManager getInstance() {
		if(_instance == null) {
			try {
				_instance = new ContentManager();
			}
			catch(IOException e) {
				_log.error("could not initialize content bundles", e);
			}
		}
		
		return _instance;
	}
	
	private void initContentManager() throws IOException {
		ContentBundleParser parser = new ContentBundleParser();
		// Reads every contentBundle.xml found on the classpath.
		Set contentBundles = parser.parseContentBundle(
				CONTENT_BUNDLES_LOCATION);
	
		_contentBundles = new HashMap();
		Iterator contentBundlesIterator = contentBundles.iterator();
		while (contentBundlesIterator.hasNext()) {
			ContentBundle bundle = (ContentBundle) contentBundlesIterator.next();
	
			if (_log.isDebugEnabled()) {
				_log.debug("adding content bundle with name: " + bundle.getBundleName());
			}
			// Keyed by bundle name. If two bundles share a name, the one iterated last wins, and
			// HashSet iteration order is unspecified.
			_contentBundles.put(bundle.getBundleName(), bundle);
		}
		
		_log.debug("content bundle search complete");
	}
	
	/**
	 * Get the content bundle with the given name
	 * @param bundleName
	 * @return the content bundle
	 * @throws ContentFactoryException if there is no such bundle
	 */
	public ContentBundle getContentBundle(String bundleName) throws ContentFactoryException {
	    // An unknown name raises an exception, so this method never returns null.
	    ContentBundle bundle = (ContentBundle)_contentBundles.get(bundleName);
	    if (bundle == null) {
	        throw new ContentFactoryException("no such bundle: " + bundleName);
	    }
	    return bundle;
	}
	
	/**
	 * Get all the configured bundles 
	 * @return a copy of the contentbundles
	 */
	public Set getContentBundles() {
	    // Each call returns a new set that callers may change freely. The bundles inside it are
	    // shared, not copied.
	    return new HashSet(_contentBundles.values());
	}
	
	/**
	 * Get the content element that is referred to by the given identifier,
	 * given the content chain in the contentBundle indicated by the identifier's
     * getLibraryName() method.
	 * @param identifier
	 * @return the content element
	 * @throws ContentFactoryException 
	 * 		if the library name is null or there is no such bundle
	 */
	public ContentElement getContentElement(LibraryIdentifier identifier)
		throws ContentFactoryException 
	{
		String library = identifier.getLibraryName();
		// Checked first so that a missing library name gets its own message instead of "no such
		// bundle: null".
		if(library == null) {
			throw new ContentFactoryException(
				"getLibraryName() cannot be null");
		}
		
		ContentBundle bundle = getContentBundle(library);
		// Lookup starts at the top of the bundle's content factory chain.
		return 
			bundle.getChainedContentFactory().getContentElement(identifier);
	}
}
