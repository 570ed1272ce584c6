/*
 * Keeps one shared record of a single content component with its title and icon, reached through
 * the lazily created instance(). The three values are set independently, and only the component
 * decides whether single-content mode is on.
 */
package com.elmerel.cd.model;

import java.awt.Component;

import javax.swing.Icon;

public class ContentModel {
    public static ContentModel instance() {
        if (_INSTANCE == null)
            _INSTANCE = new ContentModel();
        
        return _INSTANCE;
    }

    private Component _singleContent = null;
    private String _singleContentTitle = null;
    private Icon _singleContentIcon = null;
    private static ContentModel _INSTANCE = null;

    private ContentModel() { }
    
    public void setSingleContent(Component c) { _singleContent = c; }
    public Component getSingleContent() { return _singleContent; }

    public void setSingleContentTitle(String t) { _singleContentTitle = t; }
    public String getSingleContentTitle() { return _singleContentTitle; }
   
    public void setSingleContentIcon(Icon i) { _singleContentIcon = i; }
    public Icon getSingleContentIcon() { return _singleContentIcon; }
   
    /**
     * True exactly when a component has been set; setting it back to null turns the mode off even
     * if a title or icon remains.
     */
    public boolean isSingleContent() { return getSingleContent() != null; }
}
