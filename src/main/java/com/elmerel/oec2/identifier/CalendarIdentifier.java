package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * The calendar (this day in history) entries of a month (1-12) and day.
 */
public class CalendarIdentifier extends BaseSimpleContentIdentifier {

    public CalendarIdentifier() {
    }

    public int getMonth() {
        return _month;
    }

    public void setMonth(int month) {
        _month = month;
    }

    public int getDay() {
        return _day;
    }

    public void setDay(int day) {
        _day = day;
    }

    private int _month;
    private int _day;
}
