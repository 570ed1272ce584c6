package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * A browse tree, by browse type (CS, SB, YR or MG).
 */
public class BrowseIndexIdentifier extends BaseSimpleContentIdentifier {

    public BrowseIndexIdentifier() {
    }

    public BrowseIndexIdentifier(String browseType) {
        _browseType = browseType;
    }

    public String getBrowseType() {
        return _browseType;
    }

    public void setBrowseType(String browseType) {
        _browseType = browseType;
    }

    private String _browseType;
}
