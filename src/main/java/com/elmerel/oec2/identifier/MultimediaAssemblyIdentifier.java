package com.elmerel.oec2.identifier;

/**
 * An assembly whose binary is audio or video; isMediaGallery is true when it is opened from the
 * media gallery, which shows it with the gallery style.
 */
public class MultimediaAssemblyIdentifier extends AssemblyIdentifier {

    public MultimediaAssemblyIdentifier() {
    }

    public MultimediaAssemblyIdentifier(int assemblyId) {
        super(assemblyId);
    }

    public boolean getIsMediaGallery() {
        return _isMediaGallery;
    }

    public void setIsMediaGallery(boolean isMediaGallery) {
        _isMediaGallery = isMediaGallery;
    }

    private boolean _isMediaGallery;
}
