package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.autocomplete.BrowseAutoCompleteIndex;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * The element a browse type-ahead factory gives for a BrowseAutoCompleteIndexIdentifier: it holds
 * the library's A-Z index.
 */
public class BrowseAutoCompleteIndexElement implements ContentElement {

    private ContentIdentifier _id;
    private BrowseAutoCompleteIndex _index;

    public BrowseAutoCompleteIndexElement() {
    }

    /**
     * The element holds a Java object, not a document.
     */
    public String getMimeType() {
        return "application/x-java-object";
    }

    public ContentIdentifier getContentIdentifier() {
        return _id;
    }

    public void setContentIdentifier(ContentIdentifier id) {
        _id = id;
    }

    public BrowseAutoCompleteIndex getBrowseAutoCompleteIndex() {
        return _index;
    }

    public void setBrowseAutoCompleteIndex(BrowseAutoCompleteIndex index) {
        _index = index;
    }
}
