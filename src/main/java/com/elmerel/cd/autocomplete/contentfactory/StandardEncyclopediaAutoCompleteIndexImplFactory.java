package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * Type-ahead factory of the STANDARD content source (tables STANDARD_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class StandardEncyclopediaAutoCompleteIndexImplFactory extends BaseEncyclopediaAutoCompleteIndexImplFactory {

    public StandardEncyclopediaAutoCompleteIndexImplFactory() {
        super(ContentSourceType.STANDARD);
    }
}
