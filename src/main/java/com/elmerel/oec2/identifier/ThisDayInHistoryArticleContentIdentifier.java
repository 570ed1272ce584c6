package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The "this day in history" content of one day. dt holds the day as digits 1MMDD (a leading 1,
 * then month and day, so 10704 is July 4); contentType is handed to the stylesheet.
 */
public class ThisDayInHistoryArticleContentIdentifier extends BaseSimpleContentIdentifier {

    public ThisDayInHistoryArticleContentIdentifier() {
    }

    public int getDt() {
        return _dt;
    }

    public void setDt(int dt) {
        _dt = dt;
    }

    public String getContentType() {
        return _contentType;
    }

    public void setContentType(String contentType) {
        _contentType = contentType;
    }

    private int _dt;
    private String _contentType = "";
}
