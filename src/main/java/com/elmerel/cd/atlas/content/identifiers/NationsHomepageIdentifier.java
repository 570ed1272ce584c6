/*
 * Holds one integer geography id for a content lookup, set by the constructor or the setter.
 */
package com.elmerel.cd.atlas.content.identifiers;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

public class NationsHomepageIdentifier extends BaseSimpleContentIdentifier{
   private int _geoId; 
    
    public NationsHomepageIdentifier(int id) {
        setGeoId(id);
    }
    
    /**
     * Leaves the geography id at its default of zero until setGeoId is called.
     */
    public NationsHomepageIdentifier() {
    }

    public int getGeoId() {
        return _geoId;
    }

    public void setGeoId(int id) {
        _geoId = id;
    }
}
