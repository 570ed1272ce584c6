/*
 * Browse actions, with one shared constant per BrowseType; each constant holds a BrowseMessage for
 * its type and broadcasts it when fired.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.model.BrowseType;

public class BrowseAction extends BroadcastMessageAction {
    
    /**
     * Protected so that subclasses can bind a browse type of their own; each instance builds its
     * message once, here, and reuses it on every firing.
     */
    protected BrowseAction(BrowseType browseType) {
        super(new BrowseMessage(browseType));
    }

    public static final BrowseAction AZ = new BrowseAction(BrowseType.AZ);
    
    public static final BrowseAction MULTIMEDIA = new BrowseAction(BrowseType.MULTIMEDIA);
    
    public static final BrowseAction SUBJECT = new BrowseAction(BrowseType.SUBJECT);
    
    public static final BrowseAction CLASSIC = new BrowseAction(BrowseType.CLASSIC);
    
    public static final BrowseAction WORLD_ATLAS = new BrowseAction(BrowseType.WORLD_ATLAS);
    
    public static final BrowseAction YEAR_IN_REVIEW = new BrowseAction(BrowseType.YEAR_IN_REVIEW);

    public static final BrowseAction IMAGE = new BrowseAction(BrowseType.IMAGE);
}
