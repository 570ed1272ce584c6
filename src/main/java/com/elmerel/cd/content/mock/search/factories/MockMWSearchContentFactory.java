/*
 * Serves mock search results for four MW libraries, mwcd, mwct, mwsd and mwst. accept admits only
 * a QueryDescriptor whose library is one of these codes, and getContentElement then wraps a
 * MockHitList for it in a HitListContent. When the list resolves a hit, createMWIdentifier picks
 * the identifier class from the descriptor's library and pairs the relative index with the
 * descriptor's query text as the entry term. The library codes in accept and in createMWIdentifier
 * must match, or accepted queries throw when their hits are resolved.
 */
package com.elmerel.cd.content.mock.search.factories;

import com.elmerel.cd.content.search.elements.HitListContent;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentThesaurusContentIdentifier;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.search2.core.BaseHitList;
import com.elmerel.search2.core.QueryDescriptor;

/**
 * A mock implementation of a ContentFactory that returns mock hitlists for
 * MW content.
 */
public class MockMWSearchContentFactory implements
        ContentFactory, ContentIdentifierFilter {

    public MockMWSearchContentFactory() {
    }

    /** Accept only MW libraries. */
    public boolean accept(ContentIdentifier cid) {
        if (cid instanceof QueryDescriptor) {
            QueryDescriptor qd = (QueryDescriptor) cid;
            // The comparison is exact and case-sensitive, and a null library gives false because
            // each literal is the receiver of equals.
            if ("mwcd".equals(qd.getLibrary()) ||
                "mwct".equals(qd.getLibrary()) ||
                    "mwsd".equals(qd.getLibrary()) ||
                    "mwst".equals(qd.getLibrary())) {
                return true;
            }
        }
        return false;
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

    //===================================================================
    // inner classes

    /**
     * Mock BaseHitList subclass.
     */
    private static class MockHitList extends AbstractMockHitList {

        private final MockMWSearchContentFactory factory;

        public MockHitList(MockMWSearchContentFactory factory,
                QueryDescriptor descriptor) {
            super(descriptor);
            this.factory = factory;
        }

        @Override
        public ContentIdentifier getLocalHit(int relativeIndex) {
            // Delegating makes the identifier type follow the query's library: index 5 on an mwsd
            // query yields a MWStudentDictionaryContentIdentifier with entry 5 and the query text.
            return createMWIdentifier(relativeIndex);
        }

        /**
         * Create an MW identifier for the specified entry index.
         * 
         * @param entryId the entry index in the current MW library
         * @return an MW identifier
         */
        protected ContentIdentifier createMWIdentifier(int entryId) {
            // The library and query are read again on every call instead of being cached, so each
            // hit reflects the hit list's current query descriptor.
            QueryDescriptor descriptor = getQueryDescriptor();
            String library = descriptor.getLibrary();
            String entryTerm = descriptor.getQuery();
            if ("mwcd".equals(library)) {
                return new MWCollegiateDictionaryContentIdentifier(entryId,
                        entryTerm);
            } else if ("mwct".equals(library)) {
                return new MWCollegiateThesaurusContentIdentifier(entryId,
                        entryTerm);
            } else if ("mwsd".equals(library)) {
                return new MWStudentDictionaryContentIdentifier(entryId,
                        entryTerm);
            } else if ("mwst".equals(library)) {
                return new MWStudentThesaurusContentIdentifier(entryId,
                        entryTerm);
            } else {
                // Reached only for a library that accept would reject, such as a descriptor passed
                // to getContentElement without filtering first.
                throw new IllegalArgumentException("Unknown library " +
                        library);
            }
        }

    }

}
