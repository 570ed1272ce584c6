package com.elmerel.cd.content.factories.cache;

/**
 * This is the default simple implementation of {@link ContentIdentifierInfo}. The default for the WrapperType is
 * none.
 * 
 * 
 */
public class ContentIdentifierInfoImpl implements ContentIdentifierInfo {

    private String _contentIdentifierClassName;

    /**
     * Defaults to NONE, so an unwrapped identifier is expected unless set otherwise.
     */
    private String _wrapperType = "NONE";

    /**
     * Set the Wrapper ContentIdentifier Type for the {@link CacheContentFactory} implementation. The only
     * possible values are gist/summary/page/none
     * 
     * @param wrapperType
     */
    public void setWrapperType(String wrapperType) {
        // Matching is case-sensitive. Null or any other value throws and keeps the previous type.
        if ("PAGE".equals(wrapperType) || "GIST".equals(wrapperType) || "SUMMARY".equals(wrapperType)) {
            _wrapperType = wrapperType;
        } else if ("NONE".equals(wrapperType)) {
            _wrapperType = wrapperType;
        } else {
            throw new IllegalArgumentException("Unknown wrapper type: " + wrapperType);
        }

    }

    /**
     * @see com.elmerel.cd.content.factories.cache.ContentIdentifierInfo#getWrapperType()
     */
    public String getWrapperType() {
        return _wrapperType;
    }

    /**
     * Set the ContentIdentifier className for the implementation.
     * 
     * @param className
     */
    public void setContentIdentifierClassName(String className) {
        // Must be the name Class.getName returns, since CacheContentFactoryImpl compares it
        // exactly.
        _contentIdentifierClassName = className;
    }

    /**
     * @see com.elmerel.cd.content.factories.cache.ContentIdentifierInfo#getContentIdentifierClassName()
     */
    public String getContentIdentifierClassName() {
        return _contentIdentifierClassName;
    }

}
