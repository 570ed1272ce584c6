package com.elmerel.oec2.identifier;

/**
 * The full "this day in history" page of a day.
 */
public class TDIHFullArticleContentIdentifier extends ThisDayInHistoryArticleContentIdentifier {

    public TDIHFullArticleContentIdentifier() {
    }
}
