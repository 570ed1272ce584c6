package com.elmerel.oec2.identifier;

/**
 * The home-page box of "this day in history".
 */
public class TDIHHomeContentIdentifier extends ThisDayInHistoryArticleContentIdentifier {

    public TDIHHomeContentIdentifier() {
    }
}
