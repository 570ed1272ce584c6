package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The "animal of the day" box of one day; dt is 1MMDD as in
 * ThisDayInHistoryArticleContentIdentifier.
 */
public class AnimalOfTheDayIdentifier extends BaseSimpleContentIdentifier {

    public AnimalOfTheDayIdentifier() {
    }

    public int getDt() {
        return _dt;
    }

    public void setDt(int dt) {
        _dt = dt;
    }

    private int _dt;
}
