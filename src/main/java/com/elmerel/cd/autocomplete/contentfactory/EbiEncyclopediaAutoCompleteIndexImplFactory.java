package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.model.ContentSourceType;

/**
 * Type-ahead factory of the EBI content source (tables EBI_AUTO_COMPLETE...), for the chains of
 * the libraries built on it.
 */
public class EbiEncyclopediaAutoCompleteIndexImplFactory extends BaseEncyclopediaAutoCompleteIndexImplFactory {

    public EbiEncyclopediaAutoCompleteIndexImplFactory() {
        super(ContentSourceType.EBI);
    }
}
