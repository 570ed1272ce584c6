/*
 * Holds browse state: the browse type, the content source of the library that was active before
 * the last library change, and type-ahead text kept separately for each library. Type-ahead is
 * read and written under whatever library LibraryModel reports at the time of the call. Changes to
 * the browse type, or to the current library's text, are broadcast. The starting browse type is
 * SUBJECT for Library.OLYMPICS and AZ otherwise, and it is decided once at construction.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.message.BrowseTypeAheadChanged;
import com.elmerel.cd.message.BrowseTypeChanged;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.util.HashMap;
import java.util.Map;

public class BrowseModel
{
    private BrowseType _browseType;
    private ContentSourceType _prevContentSource;
    
    // Map (Library, type ahead)
    private Map _browseTypeAhead;
    private String _previousFindText;
    
    public BrowseModel() {
        if (LibraryModel.instance().getLibrary() == Library.OLYMPICS) {
            _browseType = BrowseType.SUBJECT;
        } else {
            _browseType = BrowseType.AZ;
        }
        // Stays NULL until the first LibraryChanged message that carries an old library.
        _prevContentSource = ContentSourceType.NULL;
        _browseTypeAhead = new HashMap();

        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener() {
            public void handleMessage(final Message message) {
                Library oldLibrary = ((LibraryChanged)message).getOldLibrary();
                if (oldLibrary != null) {
                    _prevContentSource = oldLibrary.getContentSource();
                }                
            }
        });  
    }
    
    public ContentSourceType getPrevContentSource() {
        return _prevContentSource;
    }
    
    public void setBrowseType(BrowseType browseType) {
        if (_browseType != browseType) {
            _browseType = browseType;
            Broadcaster.get().broadcastMessage(BrowseTypeChanged.INSTANCE);
        }   
            
    }
            
    public BrowseType getBrowseType() {
        return _browseType;
    }
    
    /**
     * sets the type ahead for the current library
     */
    public void setBrowseTypeAhead(String text) {        
        String oldTypeAhead = getBrowseTypeAheadInternal();

        // Set on every call, even when the text does not change, so it holds the value from before
        // the latest call.
        _previousFindText = oldTypeAhead;

        //make sure for the purposes of comparison the type aheads either 
        //null or have text - they shouldn't be empty strings
        String newTypeAhead = LangUtil.nullOrEmpty(text) ? null : text;
        
        if(LangUtil.isDifferent(oldTypeAhead, newTypeAhead)) {
            // Stores the text as given, not the normalised value. For example, with an old value
            // of "ab" and new text "", the change is detected, "" is stored, and
            // getBrowseTypeAhead returns "".
            _browseTypeAhead.put(LibraryModel.instance().getLibrary(), text);
            Broadcaster.get().broadcastMessage(BrowseTypeAheadChanged.INSTANCE);
        }
    }
    
    public String getBrowseTypeAhead() {
        String typeAhead = getBrowseTypeAheadInternal();
        return typeAhead != null ? typeAhead : "";
    }

    public String getPreviousFindText() {
        return _previousFindText;
    }
        
    private String getBrowseTypeAheadInternal() {
        return (String) _browseTypeAhead.get(LibraryModel.instance().getLibrary());        
    }
}
