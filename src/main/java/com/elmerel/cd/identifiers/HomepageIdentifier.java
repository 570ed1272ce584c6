/*
 * Identifies homepage content by a library string, with equality and hash based on that string,
 * where two null libraries count as equal.
 */
package com.elmerel.cd.identifiers;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

/**
 * Identifies Homepage content.
 */
public class HomepageIdentifier extends BaseContentIdentifier {

    private String _library;

    /**
     * @return Returns the library.
     */
    public String getLibrary() {
        return _library;
    }

    /**
     * @param library The library to set.
     */
    public void setLibrary(String library) {
        this._library = library;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof HomepageIdentifier)) {
            return false;
        }
        HomepageIdentifier that = (HomepageIdentifier) obj;
        return this.getLibrary() == null
            ? that.getLibrary() == null
            : this.getLibrary().equals(that.getLibrary());
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // A null library seeds 17; either seed is offset by a fixed string hash, so equal
        // libraries always hash the same.
        int seed = this.getLibrary() == null
            ? 17
            : this.getLibrary().hashCode();
        return seed + "HomeworkIdentifier".hashCode();
    }

}
