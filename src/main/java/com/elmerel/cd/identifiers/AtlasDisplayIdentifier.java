/*
 * Holds a content source type and an atlas content identifier that together select atlas content
 * to display, with equality over both fields. The fields are set by the constructor or through the
 * string bean properties, which turn the source type into its name and the identifier into a
 * string with the converters, and back. A conversion failure in either direction gives null
 * instead of an exception.
 */
package com.elmerel.cd.identifiers;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Identifies atlas content to display for a content source type.  The atlas
 * content identifier is exposed as a string through
 * {@link Cid2UrlConverter#convert(AtlasContentIdentifier)} and read back via
 * {@link Url2CidConverter#convert(String)}.
 */
public class AtlasDisplayIdentifier extends BaseContentIdentifier {
    private ContentSourceType _sourceType;
    private AtlasContentIdentifier _cid;

    /**
     * Names the object-valued bean properties returned by transientBeanProperties; the set is
     * unmodifiable because this one shared instance is handed to every caller.
     */
    private static final Set TRANSIENT_PROPS;

    static {
        Set tmp = new HashSet();
        tmp.add("sourceType");
        tmp.add("atlasContentIdentifier");
        TRANSIENT_PROPS = Collections.unmodifiableSet(tmp);
    }

    /**
     * Leaves both fields null until the string setters fill them.
     */
    public AtlasDisplayIdentifier() {
    }

    public AtlasDisplayIdentifier(ContentSourceType sourceType, AtlasContentIdentifier cid) {
        this._sourceType = sourceType;
        this._cid = cid;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof AtlasDisplayIdentifier) {
            // Identity comparison works for source types because each is a single registered
            // instance and forName returns that same instance; a null source type matches only
            // null.
            if (this.getSourceType() == ((AtlasDisplayIdentifier)o).getSourceType()) {
                AtlasContentIdentifier otherCid = ((AtlasDisplayIdentifier)o).getAtlasContentIdentifier();
                result = this.getAtlasContentIdentifier() == null
                    ? otherCid == null
                    : this.getAtlasContentIdentifier().equals(otherCid);
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Shifts by two bits before mixing in each part; with both fields null the result is the
        // class name's string hash shifted left by six bits.
        int hash = "AtlasDisplayIdentifier".hashCode();
        hash <<= 2;
        if (null != getSourceType()) {
            hash ^= getSourceType().hashCode();
        }
        hash <<= 2;
        if (null != getAtlasContentIdentifier()) {
            hash ^= getAtlasContentIdentifier().hashCode();
        }
        hash <<= 2;
        return hash;
    }

    /**
     * @return Returns the source type.
     */
    public ContentSourceType getSourceType() {
        return _sourceType;
    }

    /**
     * @return Returns the cid.
     */
    public AtlasContentIdentifier getAtlasContentIdentifier() {
        return _cid;
    }

    /* (non-Javadoc)
     * @see com.elmerel.contentfactory.identifiers.BaseContentIdentifier#transientBeanProperties()
     */
    public Set transientBeanProperties() {
        return TRANSIENT_PROPS;
    }

    public String getSourceTypeString() {
        if (null == _sourceType) {
            return null;
        }
        return _sourceType.getName();
    }

    public void setSourceTypeString(String val) {
        // Unknown or null names give null; the empty string gives ContentSourceType.NULL, whose
        // name is again the empty string, so it round-trips.
        setSourceType(ContentSourceType.forName(val));
    }

    public String getAtlasContentIdentifierString() {
        if (null == _cid) {
            return null;
        }
        try {
            return Cid2UrlConverter.convert(_cid);
        }
        catch (Exception e) {
            // A failed conversion reads the same as an unset identifier.
            return null;
        }
    }

    public void setAtlasContentIdentifierString(String val) {
        if (null == val) {
            setAtlasContentIdentifier(null);
            return;
        }
        try {
            // Any parse failure, including a result that fails the cast, clears the identifier
            // instead of keeping the previous one.
            setAtlasContentIdentifier((AtlasContentIdentifier)Url2CidConverter.convert(val));
        }
        catch (Exception e) {
            setAtlasContentIdentifier(null);
        }
    }

    private void setSourceType(ContentSourceType type) {
        this._sourceType = type;
    }

    private void setAtlasContentIdentifier(AtlasContentIdentifier cid) {
        this._cid = cid;
    }
}
