package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * A-Z browse factory of the EB content source (tables EB_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class EbBrowseAutoCompleteIndexImplFactory extends BaseBrowseAutoCompleteIndexImplFactory {

    public EbBrowseAutoCompleteIndexImplFactory() {
        super(ContentSourceType.EB);
    }
}
