package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The "important people" (born on this day) box of one day; dt is 1MMDD as in
 * ThisDayInHistoryArticleContentIdentifier.
 */
public class ImportantPeopleArticleContentIdentifier extends BaseSimpleContentIdentifier {

    public ImportantPeopleArticleContentIdentifier() {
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
