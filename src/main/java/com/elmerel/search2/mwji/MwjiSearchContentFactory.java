package com.elmerel.search2.mwji;

import com.elmerel.cd.mw.Constants;
import com.elmerel.cd.mw.identifier.BaseMwEntryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWCollegiateThesaurusContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentDictionaryContentIdentifier;
import com.elmerel.cd.mw.identifier.MWStudentThesaurusContentIdentifier;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.BaseSearchContentFactory;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.ListHitList;
import com.elmerel.search2.core.QueryDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;

/**
 * Searches the Merriam-Webster dictionaries and thesauri (libraries mwcd, mwct, mwsd, mwst) through
 * their Mwji engine; each hit is the entry identifier of its book, with the entry's key as term.
 */
public class MwjiSearchContentFactory extends BaseSearchContentFactory {

    private static final Category _LOG = Category.getInstance(MwjiSearchContentFactory.class);

    public MwjiSearchContentFactory() {
        super();
    }

    public boolean accept(ContentIdentifier cid) {
        return super.accept(cid)
                && Arrays.asList(Constants.getAllLibraries()).contains(((QueryDescriptor) cid).getLibrary());
    }

    /**
     * Runs the query over the book of the descriptor's library, and gives the hits in the
     * descriptor's window: a query already in the engine's form "(key=value)" runs as it is, a
     * plain word as the headword-variant search "(va=word)".
     */
    public HitList getHitListForQuery(QueryDescriptor qd) throws ContentFactoryException {
        String library = qd.getLibrary();
        String book = makeHit(library, -1, null).getBook();
        try {
            book = CdDetect.instance().replaceWithLocation(book);
        } catch (CdDetect.CDNotFoundException ex) {
            _LOG.warn("couldn't resolve MWBOOKS", ex);
        }
        com.mw.Mwji mwji = new com.mw.Mwji(book, "", "");
        String query = qd.getQuery();
        int total = Math.max(0, mwji.Search(query.startsWith("(") ? query : "(va=" + query + ")"));

        int offset = Math.max(0, qd.getOffset());
        int end = qd.getLimit() == QueryDescriptor.NO_LIMIT ? total : Math.min(total, offset + qd.getLimit());
        List hits = new ArrayList();
        for (int i = offset; i < end; i++) {
            hits.add(makeHit(library, mwji.ResultOffsets[i], mwji.ResultKeys[i]));
        }
        return new ListHitList(hits, qd, offset, total);
    }

    private static BaseMwEntryContentIdentifier makeHit(String library, int entryId, String term)
            throws ContentFactoryException {
        if (Constants.LIBRARY_COLLEGIATE_DICTIONARY.equals(library)) {
            return new MWCollegiateDictionaryContentIdentifier(entryId, term);
        } else if (Constants.LIBRARY_COLLEGIATE_THESAURUS.equals(library)) {
            return new MWCollegiateThesaurusContentIdentifier(entryId, term);
        } else if (Constants.LIBRARY_STUDENT_DICTIONARY.equals(library)) {
            return new MWStudentDictionaryContentIdentifier(entryId, term);
        } else if (Constants.LIBRARY_STUDENT_THESAURUS.equals(library)) {
            return new MWStudentThesaurusContentIdentifier(entryId, term);
        }
        throw new ContentFactoryException("not a Merriam-Webster library: " + library);
    }
}
