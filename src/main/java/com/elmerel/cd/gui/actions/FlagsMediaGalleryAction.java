/*
 * Action that broadcasts an OpenFileUrlMessage for the flags media gallery page; the query part
 * stays inside the string handed to the message.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class FlagsMediaGalleryAction extends BroadcastMessageAction {
    public FlagsMediaGalleryAction() {
        super(new OpenFileUrlMessage(FLAGS_MEDIA_GALLERY_FILE));
    }

    public static final String FLAGS_MEDIA_GALLERY_FILE = "html/media_gallery/flags/flagsMediaGallery.html?target=ContentPanel";
}
