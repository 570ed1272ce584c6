package com.elmerel.oec2.headwords;

import com.elmerel.oec2.identifier.TitleForIdxStructIdentifier;

/**
 * The headword (title with its qualifiers) of an index entry, by index structure id.
 */
public class HeadwordIdentifier extends TitleForIdxStructIdentifier {

    public HeadwordIdentifier() {
    }

    public HeadwordIdentifier(int idxStructId) {
        super(idxStructId);
    }
}
