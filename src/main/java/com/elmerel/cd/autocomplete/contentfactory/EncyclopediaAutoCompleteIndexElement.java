package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.autocomplete.EncyclopediaAutoCompleteIndex;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * The element a type-ahead factory gives for an EncyclopediaAutoCompleteIndexIdentifier: it holds
 * the library's type-ahead index.
 */
public class EncyclopediaAutoCompleteIndexElement implements ContentElement {

    private ContentIdentifier _id;
    private EncyclopediaAutoCompleteIndex _index;

    public EncyclopediaAutoCompleteIndexElement() {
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

    public EncyclopediaAutoCompleteIndex getEncyclopediaAutoCompleteIndex() {
        return _index;
    }

    public void setEncyclopediaAutoCompleteIndex(EncyclopediaAutoCompleteIndex index) {
        _index = index;
    }
}
