/*
 * Marks content for the Homework page; the stored page name is not compared, so any two instances
 * are equal and return the same constant hash.
 */
package com.elmerel.cd.identifiers;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

/**
 * Identifies content that should be used on the Homework page.
 */
public class HomeworkIdentifier extends BaseContentIdentifier {


    private String _pageName;

    public HomeworkIdentifier() {
    }

    public HomeworkIdentifier(String pageName) {
        _pageName = pageName;
    }

        public boolean equals(Object that) {
        if (that != null && that instanceof HomeworkIdentifier) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return "HomeworkContentIdentifier".hashCode();
    }
}
