/*
 * Collects Lucene hits into one bucket per year and returns them grouped by year. The constructor
 * makes one SortedDocSet for each entry of YEARS_SUPPORTED, keyed by the year string. collect
 * loads each hit's stored document, reads its "year" field and inserts the hit into the matching
 * bucket. getDocIdsByScore then joins the buckets in array order, so every hit from a later year
 * comes before every hit from an earlier one, whatever the scores.
 */
package com.elmerel.search2.oec;

import com.elmerel.search2.lucene.core.search.BasicHitCollector;
import com.elmerel.search2.lucene.core.search.SortedDocSet;

import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.collections.primitives.ArrayIntList;
import org.apache.commons.collections.primitives.IntList;
import org.apache.log4j.Category;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searcher;

/**
 *
 * Notes:
 * o BBOY docs include a attribute/field ("year") whose value is one of a
 * "known"/expected values; these values are also the expected query values
 * (except that the values MUST here be sorted in descending order).
 *
 */
public class BboyHitCollector extends BasicHitCollector {

    public BboyHitCollector(Searcher searcher) {
        _searcher = searcher;
        initSortedDocSets();
    }

    /**
     * The buckets are built once per collector, so each year key in YEARS_SUPPORTED has a bucket
     * before collect is called.
     */
    private void initSortedDocSets() {
        _docSets = new HashMap(YEARS_SUPPORTED.length);
        for (int i = 0; i < YEARS_SUPPORTED.length; i++) {
            _docSets.put(YEARS_SUPPORTED[i], new SortedDocSet(100));
        }
    }

    private SortedDocSet getSortedDocSet(String year) {
        return (SortedDocSet) _docSets.get(year);
    }

    /** @see org.apache.lucene.search.HitCollector#collect(int, float) */
    public void collect(int docId, float score) {
        try {
            // The stored document is loaded for every hit so its year can be read.
            Document doc = _searcher.doc(docId);
            String year = doc.get("year");
            if (year != null)
            {
                // Matching is an exact string lookup, so "2006" finds a bucket but "06" or "1993"
                // does not.
                SortedDocSet docSet = getSortedDocSet(year);
                // A null bucket means the year is not in YEARS_SUPPORTED. That hit is logged and
                // dropped, not added to the results.
                if (docSet != null) {
                    docSet.insertDoc(docId, score);
                    if (_LOG.isDebugEnabled())
                    {
                        final String message =
                            new StringBuffer("collecting BBOY hit (")
                            .append("tocId=").append(doc.get("tocId"))
                            .append(", year=").append(year)
                            .append(", score=").append(score)
                            .append(")").toString();
                        _LOG.debug(message);
                    }
                } else {
                    _LOG.warn("discarding BBOY hit with unsupported year attribute: "
                            + year);
                }
            } else {
                _LOG.warn("discarding BBOY hit with missing year attribute");
            }
        }
        catch (IOException ioX)
        {
            // A hit whose document cannot be read is also dropped, and collecting continues with
            // the next hit.
            _LOG.warn("discarding BBOY hit - error accessing index doc", ioX);
        }
    }

    /** @see com.elmerel.search2.lucene.core.search.BasicHitCollector#getDocIdsByScore() */
    public IntList getDocIdsByScore() {
        // The list starts sized for 13 years times 100 entries (1300).
        IntList docIds = new ArrayIntList(YEARS_SUPPORTED.length * 100);
        for (int i = 0; i < YEARS_SUPPORTED.length; i++) {
            // The loop walks YEARS_SUPPORTED in array order, so years come out newest first. Each
            // bucket's hits are appended at the current end in the order getScoreOrderedDocList
            // gives.
            SortedDocSet docSet = getSortedDocSet(YEARS_SUPPORTED[i]);
            docIds.addAll(
                    docIds.size(),
                    docSet.getScoreOrderedDocList());
        }
        return docIds;
    }

    /** years of doc objects to collect,
     *  sorted in the desired/expected order by result list */
    public final static String[] YEARS_SUPPORTED =
            { "2006", "2005", "2004", "2003", "2002", "2001", "2000",
              "1999", "1998", "1997", "1996", "1995", "1994"
            };

    private Searcher _searcher = null;

    /**
     * Maps each year string to its SortedDocSet. It is filled by initSortedDocSets and is only
     * read after that.
     */
    private HashMap _docSets = null;

    /** logger */
    private final static Category _LOG = Category.getInstance(BboyHitCollector.class.getName());

}
