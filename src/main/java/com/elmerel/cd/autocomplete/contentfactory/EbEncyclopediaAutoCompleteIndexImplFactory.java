package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * Type-ahead factory of the EB content source (tables EB_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class EbEncyclopediaAutoCompleteIndexImplFactory extends BaseEncyclopediaAutoCompleteIndexImplFactory {

    public EbEncyclopediaAutoCompleteIndexImplFactory() {
        super(ContentSourceType.EB);
    }
}
