package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * A-Z browse factory of the STANDARD content source (tables STANDARD_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class StandardBrowseAutoCompleteIndexImplFactory extends BaseBrowseAutoCompleteIndexImplFactory {

    public StandardBrowseAutoCompleteIndexImplFactory() {
        super(ContentSourceType.STANDARD);
    }
}
