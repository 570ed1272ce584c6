/*
 * Action that broadcasts an OpenFileUrlMessage for the maps media gallery page; the query part
 * stays inside the string handed to the message.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class MapsMediaGalleryAction extends BroadcastMessageAction {
    public MapsMediaGalleryAction() {
        super(new OpenFileUrlMessage(MAPS_MEDIA_GALLERY_FILE));
    }

    public static final String MAPS_MEDIA_GALLERY_FILE = "html/media_gallery/maps/mapsMediaGallery.html?target=ContentPanel";

}
