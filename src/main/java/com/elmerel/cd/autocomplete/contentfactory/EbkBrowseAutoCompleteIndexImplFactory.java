package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * A-Z browse factory of the EBK content source (tables EBK_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class EbkBrowseAutoCompleteIndexImplFactory extends BaseBrowseAutoCompleteIndexImplFactory {

    public EbkBrowseAutoCompleteIndexImplFactory() {
        super(ContentSourceType.EBK);
    }
}
