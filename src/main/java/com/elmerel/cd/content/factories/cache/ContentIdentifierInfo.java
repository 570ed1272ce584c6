package com.elmerel.cd.content.factories.cache;

/**
 * This interface is used to specify the gist/summary/page wrapper and the actual ContentIdentifier of the implementation.
 * 
 */
public interface ContentIdentifierInfo {
    
    /**
     * Get the wrapper type 
     * @return
     */
    public String getWrapperType ();
    
    /**
     * 
     * Get the ContentIdentifier class name
     * 
     * @return
     */
    public String getContentIdentifierClassName();

}
