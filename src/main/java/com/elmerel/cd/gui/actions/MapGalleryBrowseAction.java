package com.elmerel.cd.gui.actions;

import com.elmerel.cd.model.BrowseType;

/**
 * Each instance is a separate object from BrowseAction.WORLD_ATLAS, with its own message.
 */
public class MapGalleryBrowseAction extends BrowseAction {

    /**
     * Creates a new map and gallery browse action.
     */
    public MapGalleryBrowseAction() {
        super(BrowseType.WORLD_ATLAS);
    }
    
}
