/*
 * Keeps browse state: the browse type, a type-ahead string for each library, and the content
 * source of the library that was current before the last library change. Setting the type or the
 * type-ahead broadcasts BrowseTypeChanged or BrowseTypeAheadChanged only when the value really
 * changes. Type-ahead is stored in a map keyed by LibraryModel's current library, so each library
 * keeps its own text.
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

public class BrowseModel {

    /**
     * constructor.
     */
    public BrowseModel() {
        // The starting browse type depends on the library current at construction: SUBJECT for
        // OLYMPICS, AZ otherwise.
        if (LibraryModel.instance().getLibrary() == Library.OLYMPICS) {
            _browseType = BrowseType.SUBJECT;
        }
        else {
            _browseType = BrowseType.AZ;
        }
        // Stays NULL until the first library change that has an old library.
        _prevContentSource = ContentSourceType.NULL;
        _browseTypeAhead = new HashMap();

        // listen for library changes
        Broadcaster.get().registerListener(
            LibraryChanged.INSTANCEOF,
            new MessageListener() {
                public void handleMessage(Message msg) {
                    Library oldLibrary = ((LibraryChanged)msg).getOldLibrary();

                    // if oldLibrary is not null, save its ContentSourceType
                    if (oldLibrary != null) {
                        // When the message has no old library, the previous value is kept.
                        _prevContentSource = oldLibrary.getContentSource();
                    }
                }
            });
    }

    /**
     * returns the content source type of the previous library.
     */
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

    public void setBrowseTypeAhead(String text) {
        String oldTypeAhead = getBrowseTypeAheadInternal();

        // empty text counts as no type ahead
        String newTypeAhead = LangUtil.nullOrEmpty(text) ? null : text;
        // Example: old text "ab" and new text "" become null, which differs, so null is stored and
        // a broadcast is sent. getBrowseTypeAhead then returns "".
        if (LangUtil.isDifferent(oldTypeAhead, newTypeAhead)) {
            // get the library associate with this BrowseModel
            _browseTypeAhead.put(LibraryModel.instance().getLibrary(), newTypeAhead);
            Broadcaster.get().broadcastMessage(BrowseTypeAheadChanged.INSTANCE);
        }
    }

    public String getBrowseTypeAhead() {
        String typeAhead = getBrowseTypeAheadInternal();
        return typeAhead != null ? typeAhead : "";
    }

    private String getBrowseTypeAheadInternal() {
        // Returns null when the current library has no entry yet.
        return (String)_browseTypeAhead.get(LibraryModel.instance().getLibrary());
    }

    // instance data
    private ContentSourceType _prevContentSource;
    private BrowseType _browseType;
    private Map _browseTypeAhead;
}
