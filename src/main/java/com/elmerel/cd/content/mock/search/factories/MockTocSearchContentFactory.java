package com.elmerel.cd.content.mock.search.factories;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.elmerel.search2.core.BaseHitList;
import com.elmerel.search2.core.QueryDescriptor;

/**
 * A mock implementation of a ContentFactory that returns mock hitlists for
 * TOC identifiers.
 */
public class MockTocSearchContentFactory implements
        ContentFactory, ContentIdentifierFilter {

    protected static final int HITLIST_LENGTH = 40;

    public MockTocSearchContentFactory() {
    }

    /** Accept all QueryDescriptors, no matter what their library. */
    @Override
    public boolean accept(final ContentIdentifier cid) {
        // A null cid fails the instanceof test, so null is rejected rather than throwing.
        return cid instanceof QueryDescriptor;
    }

    /** Get a ContentElement corresponding to a hitlist for this search.
     * @param cid the cid
     * @throws com.elmerel.contentfactory.ContentFactoryException in case of errors
     * @return the content
     */
    @Override
    public ContentElement getContentElement(final ContentIdentifier cid)
            throws ContentFactoryException {
        // The cast holds only for identifiers that passed accept; any other type throws
        // ClassCastException here.
        final QueryDescriptor descriptor = (QueryDescriptor) cid;
        final BaseHitList hitlist = new MockHitList(this, descriptor);
        final HitListContent retval = new HitListContent(hitlist);
        return retval;
    }

    /**
     * Mock BaseHitList subclass.
     */
    private static class MockHitList extends AbstractMockHitList {

        private final MockTocSearchContentFactory factory;

        public MockHitList(final MockTocSearchContentFactory factory,
                final QueryDescriptor descriptor) {
            super(descriptor);
            this.factory = factory;
        }

        @Override
        public ContentIdentifier getLocalHit(final int relativeIndex) {
            // The position becomes the TOC id directly, ignoring the query, so every search
            // returns the same ids at the same positions.
            return new TocIdentifier(relativeIndex);
        }
    }

}
