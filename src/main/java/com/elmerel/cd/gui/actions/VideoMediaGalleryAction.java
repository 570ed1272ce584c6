/*
 * Broadcasts a message to open the video media gallery page file, passing target=ContentPanel in
 * its query string.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

public class VideoMediaGalleryAction extends BroadcastMessageAction
{
  public final static String VIDEO_MEDIA_GALLERY_FILE = "html/media_gallery/videos/videosMediaGallery.html?target=ContentPanel";

  public VideoMediaGalleryAction()
  {
    super(new OpenFileUrlMessage(VIDEO_MEDIA_GALLERY_FILE));
  }
}
