/*
 * Shows a bookmark collection as a scrollable column of check boxes with a delete button beneath
 * it, for choosing bookmarks to remove. setBookmarks stores the collection and calls
 * refreshDisplay, which discards every child component and rebuilds the whole view, so a non-null
 * collection must be set before any refresh. Each check box and the delete button get an action
 * bound to this component, which exposes the chosen entries through getDeleteList.
 */
package com.elmerel.cd.core.bookmarks;

import com.elmerel.cd.i18n.LocaleModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ManageBookmarksComponent extends JPanel {
   
    public ManageBookmarksComponent()    {
        setLayout( new BorderLayout() );
    }

    public Bookmarks getBookmarks() {
        return _bookmarks;
    }
    
    public void setBookmarks( Bookmarks bookmarks ) {
        _bookmarks = bookmarks;
        refreshDisplay();
    }
    
    protected void refreshDisplay() {
        // Clearing the children and the delete list first keeps repeated refreshes from stacking
        // old rows or keeping entries from an earlier display.
        removeAll();
        _deleteList.clear();
        
        List bookmarksList = _bookmarks.getBookmarkList();
        
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout( new BoxLayout( containerPanel, BoxLayout.X_AXIS ) );
        containerPanel.add( Box.createHorizontalStrut(10) );
        
        JPanel bookmarkPanel = new JPanel();
        bookmarkPanel.setLayout( new BoxLayout( bookmarkPanel, BoxLayout.Y_AXIS ) );
        bookmarkPanel.add( Box.createVerticalStrut(10) );
        // A null list is treated like an empty one, and a centered localized notice in bold red
        // replaces the rows.
        if ( bookmarksList == null || bookmarksList.isEmpty() ) {
            String msg = getLocalizedString( "manageBookmarks.empty" );
            JLabel label = new JLabel( "<html><p><font color=\"red\"><b>"+msg+"</b></font><p><p></html>" );
            label.setHorizontalAlignment( SwingConstants.CENTER );
            bookmarkPanel.add( label );
        } else {
            for (int i = 0; i < bookmarksList.size(); i++) {
                Bookmark bookmark = (Bookmark) bookmarksList.get(i);
                // Each row's key pairs the bookmark with its position in the list, so the third
                // bookmark is keyed with index 2.
                JCheckBox checkBox = new JCheckBox( new BookmarkCheckAction( this, new BookmarkIndexKey( bookmark, new Integer( i ) ) ) );
                bookmarkPanel.add( checkBox, BorderLayout.NORTH);
            }
        }
        
        containerPanel.add( bookmarkPanel );
        add( new JScrollPane( containerPanel ), BorderLayout.CENTER );

        JButton deleteButton = new JButton( new DeleteBookmarksAction( this, getLocalizedString( "manageBookmarks.deleteChecked" ) ) );
        // With nothing listed the button is disabled, so the delete action cannot fire on an empty
        // view.
        if ( bookmarksList == null || bookmarksList.isEmpty() ) {
            deleteButton.setEnabled(false);
        }
        add( deleteButton, BorderLayout.SOUTH );
        // Revalidate and repaint are needed for the rebuilt children to appear when the panel is
        // already showing.
        revalidate();        
        repaint();
    }
    
    /**
     * Demo entry point that shows the component in a frame with four sample bookmarks.
     */
    public static void main(String[] args) {
        List bookmarksList = new ArrayList();
        bookmarksList.add( new Bookmark("foo1", "foo1"));
        bookmarksList.add( new Bookmark("foo2", "foo2"));
        bookmarksList.add( new Bookmark("foo3", "foo3"));
        bookmarksList.add( new Bookmark("foo4", "foo4"));
        
        Bookmarks bookmarks = new Bookmarks(bookmarksList);

        ManageBookmarksComponent component = new ManageBookmarksComponent();
        component.setBookmarks( bookmarks );
        
        JFrame frame = new JFrame();
        frame.getContentPane().add( component );
        frame.pack();
        frame.show();
    }    

    public List getDeleteList() {
        return _deleteList;
    }
    
    /**
     * Loads the resource bundle on first use and reuses it after that; ResourceBundle.getString
     * throws MissingResourceException for an absent key.
     */
    private String getLocalizedString(String key)  {
        if (_localizedStrings == null)  {
            _localizedStrings = LocaleModel.instance().getResourceBundle( "ManageBookmarksDialog" );
        }
        return(_localizedStrings.getString(key));
    }
        
    private Bookmarks _bookmarks;
    /**
     * The same list object lives as long as the component and is cleared in place on each refresh.
     */
    private List _deleteList = new ArrayList();
    private ResourceBundle _localizedStrings;
}
