package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The list of multimedia assemblies (media gallery).
 */
public class MultimediaBrowseIndexIdentifier extends BaseSimpleContentIdentifier {

    public MultimediaBrowseIndexIdentifier() {
    }
}
