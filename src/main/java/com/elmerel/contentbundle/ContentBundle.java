package com.elmerel.contentbundle;

import com.elmerel.contentfactory.ContentFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A Content Bundle is a bundle of content that belong to the same library.
 * The primary feature of a content bundle is the ability to use a content
 * factory chain to access content chunks for the library. This is done like so:
 * <pre><code>
 * contentBundle.getChainedContentFactory().getContentElement(someLibraryIdentifier);
 * </code></pre>
 * The content factory variable points to the top of a content factory chain.
 * 
 * In addition, a content bundles may need to return List of hit elements
 * rather than a regular, identified content chunk.
 * 
 */
public class ContentBundle
{
	/**
	 * Prefix that ContentBundlerHandler puts before every "config" attribute, so config paths in
	 * the bundle XML are relative to this package. The trailing slash is needed because the two
	 * strings are joined directly.
	 */
	protected static final String CONTENT_BUNDLE_PACKAGE =
		"com/elmerel/contentbundle/";
	private String _bundleName;
	private ContentFactory _chainedContentFactory;
	private ContentFactory _chainedSearchContentFactory;
	/**
	 * Maps each search name to its hitlist factory. It is created in the constructor, so it is
	 * never null when addSearchHitListFactory runs.
	 */
	private Map _searchResultFactories = null;
	
    /**
     * Set the name of this particular bundle; by convention,
     * this is the same name as the library from with which this bundle
     * is associated.
     */
    public void setBundleName(String bundleName)
    {
        _bundleName = bundleName;
    }
    
    /**
     * Get the name of this particular bundle; by convention,
     * this is the same name as the library from with which this
     * bundle is associated.
     */
    public String getBundleName()
    {
        return _bundleName;
    }
    
    /**
     * Set the top of the content factory chain for this bundle. 
     */
    public void setChainedContentFactory(ContentFactory contentFactory)
    {
    	_chainedContentFactory = contentFactory;
    }
    
    /**
     * Get the top of the content factory chain for this bundle.
     */
    public ContentFactory getChainedContentFactory()
    {
    	return _chainedContentFactory;
    }
    
    /**
     * Set part of **search** factory chain for this bundle  
     */
    public void setChainedSearchContentFactory(ContentFactory contentFactory)
    {
    	_chainedSearchContentFactory = contentFactory;
    }
    
    /**
     * Get part of the **search** chain for this bundle, used to
     * get the hitlists for complex searches.
     */
    public ContentFactory getChainedSearchContentFactory()
    {
    	return _chainedSearchContentFactory;
    }
    
    /**
     * Register the hitlist factory for the given search name.
     */
    public void addSearchHitListFactory(String libraryName,
    	ContentFactory factory)
    {
    	// Registering the same search name again replaces the earlier factory.
    	getSearchHitListFactories().put(libraryName, factory);
    }
    
    /**
     * @return the map of search names to hitlist factories
     */
    public Map getSearchHitListFactories()
    {
    	// Returns the live map rather than a copy, so changes made through it affect this bundle.
    	return _searchResultFactories;
    }
    
    public ContentBundle()
    {
    	_searchResultFactories = new HashMap();
    }
}
