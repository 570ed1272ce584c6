package com.elmerel.cd.content.mock.search.factories;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.BaseHitList;
import com.elmerel.search2.core.QueryDescriptor;

/**
 * An abstract superclass for mock hit lists.
 *
 * @see BaseHitList
 */
public abstract class AbstractMockHitList extends BaseHitList {

    protected static final int HITLIST_LENGTH = 40;

    public AbstractMockHitList(QueryDescriptor descriptor) {
        // the list is longer than the window size
        super(descriptor, 0, HITLIST_LENGTH);
    }

    public abstract ContentIdentifier getLocalHit(int relativeIndex);

    /**
     * Must stay below HITLIST_LENGTH so the list spans more than one window; 40 hits against 20
     * gives two windows.
     */
    public int getWindowSize() {
        return 20;
    }

}
