/*
 * Names the classic browse tree as a content identifier that has no fields of its own.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The classic browse tree.
 */
public class BrowseClassicIndexIdentifier extends BaseSimpleContentIdentifier {

    public BrowseClassicIndexIdentifier() {
    }
}
