package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * A-Z browse factory of the EBI content source (tables EBI_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class EbiBrowseAutoCompleteIndexImplFactory extends BaseBrowseAutoCompleteIndexImplFactory {

    public EbiBrowseAutoCompleteIndexImplFactory() {
        super(ContentSourceType.EBI);
    }
}
