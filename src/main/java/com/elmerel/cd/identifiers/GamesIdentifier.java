/*
 * Marks content for Games pages; the page name given to the constructor plays no part in equality,
 * so every instance equals every other and all share one fixed hash.
 */
package com.elmerel.cd.identifiers;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

/**
 * Identifies content that should be used on Games pages.
 */
public class GamesIdentifier extends BaseContentIdentifier {


    private String _pageName;

    public GamesIdentifier() {
    }

    public GamesIdentifier(String pageName) {
        _pageName = pageName;
    }

        public boolean equals(Object that) {
        if (that != null && that instanceof GamesIdentifier) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return "GamesContentIdentifier".hashCode();
    }
}
