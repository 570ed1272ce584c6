package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * Type-ahead factory of the EBK content source (tables EBK_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class EbkEncyclopediaAutoCompleteIndexImplFactory extends BaseEncyclopediaAutoCompleteIndexImplFactory {

    public EbkEncyclopediaAutoCompleteIndexImplFactory() {
        super(ContentSourceType.EBK);
    }
}
