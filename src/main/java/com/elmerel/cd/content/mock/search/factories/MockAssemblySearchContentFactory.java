/*
 * Serves mock search results for any QueryDescriptor: getContentElement wraps a MockHitList for it
 * in a HitListContent. Each hit the list resolves is an AssemblyIdentifier built directly from the
 * relative index asked for, so hit n names assembly n. The list length of 40 and window size of 20
 * come from AbstractMockHitList.
 */
package com.elmerel.cd.content.mock.search.factories;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.search2.core.BaseHitList;
import com.elmerel.search2.core.QueryDescriptor;

/**
 * A mock implementation of a ContentFactory that returns mock hitlists for
 * assembly identifiers.
 */
public class MockAssemblySearchContentFactory implements
        ContentFactory, ContentIdentifierFilter {

    public MockAssemblySearchContentFactory() {
    }

    /** Accept all QueryDescriptors, no matter what their library. */
    public boolean accept(ContentIdentifier cid) {
        // Any other identifier type is rejected, and so is null, since instanceof is false for
        // null.
        return cid instanceof QueryDescriptor;
    }

    /** Get a ContentElement corresponding to a hitlist for this search. */
    public ContentElement getContentElement(ContentIdentifier cid)
            throws ContentFactoryException {
        // The cast assumes accept returned true first; any identifier that is not a
        // QueryDescriptor throws ClassCastException here.
        QueryDescriptor descriptor = (QueryDescriptor) cid;
        BaseHitList hitlist = new MockHitList(this, descriptor);
        HitListContent retval = new HitListContent(hitlist);
        return retval;
    }

    /**
     * Mock BaseHitList subclass.
     */
    private static class MockHitList extends AbstractMockHitList {

        private final MockAssemblySearchContentFactory factory;

        public MockHitList(MockAssemblySearchContentFactory factory,
                QueryDescriptor descriptor) {
            super(descriptor);
            this.factory = factory;
        }

        @Override
        public ContentIdentifier getLocalHit(int relativeIndex) {
            // No lookup is done: relative index 3 yields new AssemblyIdentifier(3).
            return new AssemblyIdentifier(relativeIndex);
        }
    }

}
