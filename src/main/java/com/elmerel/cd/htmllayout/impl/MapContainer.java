/*
 * Collects overlay image containers for an image map and lets every other container and row break
 * fall through to the enclosing container given to the constructor. Only accept fills the overlay
 * list and only hitTest reads it, so the map itself lays out nothing.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  A MAP container may be nested inside other containers such as a TABLE.
 *  Overlay images are kept by the map; everything else is handed to the
 *  parent container.
 */
public class MapContainer extends LayoutContainer {
    public MapContainer(HtmlLayoutEngine layoutEng,LayoutStyle style,LayoutContainer parent,String mapName) {
        super(layoutEng,style,0);
        _parent=parent;
        _mapName = mapName;
        _overlayList = new ArrayList();
    }

    /**
     * Overlay images stay in this map; for anything else the result is whatever the parent's
     * accept returns.
     */
    public boolean accept(LayoutContainer c) {
        if (c instanceof LayoutOverlayImageContainer) {
            _overlayList.add(c);
            return true;
        } else {
            return _parent.accept(c);
        }
    }

    public void newRow() {
        _parent.newRow();
    }

    /**
     * Overlays are checked in the order they were accepted, and the first one whose own hit test
     * is non-null is returned itself, not that inner result; an empty list gives null.
     */
    public LayoutContainer hitTest(int hitx,int hity,int xoff,int yoff) {
        for (Iterator iterator = _overlayList.iterator();iterator.hasNext();) {
            Object nextElem=iterator.next();
            if (! (nextElem instanceof LayoutOverlayImageContainer)) {
                continue;
            }
            LayoutOverlayImageContainer imageOverlay=(LayoutOverlayImageContainer)nextElem;
            if (null!=imageOverlay.hitTest(hitx,hity,xoff,yoff)) {
                return imageOverlay;
            }
        }
        return null;
    }
    public String getName() {
        return _mapName;
    }
    private List _overlayList = null;
    private String _mapName;
    private LayoutContainer _parent = null;
}
