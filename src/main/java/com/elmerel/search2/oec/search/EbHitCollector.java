/*
 * Reranks the superclass's hit list so that runs of consecutive hits with the same homograph,
 * compared case-insensitively, are ordered by article size, largest first. Hits are moved one at a
 * time into a new list, insertion-sort style. Each hit starts at the end and steps back past
 * earlier hits of the same homograph that have a strictly smaller "size" value. It stops at any
 * other homograph, so hits never cross one, and hits of equal size keep their scored order.
 */
package com.elmerel.search2.oec.search;

import com.elmerel.search2.lucene.core.search.BasicHitCollector;

import java.io.IOException;

import org.apache.commons.collections.primitives.ArrayIntList;
import org.apache.commons.collections.primitives.IntList;
import org.apache.log4j.Category;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searchable;

public class EbHitCollector extends BasicHitCollector {
    /**
     * Names of the stored fields read from each document; the size field is parsed as an int.
     */
    public static final String HOMOGRAPH_FIELD_ID = "homograph";
    public static final String ARTICLE_SIZE_FIELD_ID = "size";
    
    public EbHitCollector(Searchable searchable) {
        setSearchable(searchable);
    }

    public IntList getDocIdsByScore() {
        IntList docIdsByScore = super.getDocIdsByScore();
        IntList docIdsByRank = new ArrayIntList(docIdsByScore.size());
        Searchable searchable = getSearchable();
        
        for (int i = 0; i < docIdsByScore.size(); i++) {
            int docId = docIdsByScore.get(i);
            int currentIndex, targetIndex, targetSize, size;
            currentIndex = i;
            try {
                Document doc = searchable.doc(docId);
                
                String targetHomograph, homograph;
                homograph = doc.get(HOMOGRAPH_FIELD_ID);
                // If any hit lacks a homograph field, the partially built ranking is dropped and
                // the superclass list is returned unchanged.
                if (homograph == null) {
                    _LOG.warn("this index does not support ranking consecutive homographs by article size; " +
                        "results ranked as scored");
                    return docIdsByScore;
                }

                homograph = homograph.toLowerCase();
                size = Integer.parseInt(doc.get(ARTICLE_SIZE_FIELD_ID));

                if (_LOG.isDebugEnabled())
                    _LOG.debug("ranking docId=" + docId +
                        "; old rank=" + (i + 1) + "; homograph=" + homograph + "; article size=" + size);

                // For example, with scored hits X("bank",10), Y("Bank",20), Z("bank",5): X goes to
                // 0, Y steps back past X since 20>10 and lands at 0, and Z stays at 2 because 5>10
                // fails, giving Y, X, Z.
                if (currentIndex > 0)

                    do {
                        targetIndex = currentIndex - 1;
                        int targetDocId = docIdsByRank.get(targetIndex);
                        Document targetDoc = searchable.doc(targetDocId);

                        targetHomograph = targetDoc.get(HOMOGRAPH_FIELD_ID);
                        targetHomograph = targetHomograph.toLowerCase();
                        targetSize = Integer.parseInt(targetDoc.get(ARTICLE_SIZE_FIELD_ID));

                        if (_LOG.isDebugEnabled()) 
                            _LOG.debug("targeting docId=" +
                                targetDocId + "; current rank=" + (targetIndex + 1) + "; homograph=" +
                                targetHomograph + "; article size=" + targetSize);

                        // currentIndex moves only when the hit beats its neighbour, and the loop
                        // condition repeats this test. The walk therefore ends at the first
                        // neighbour it does not beat, or at the front of the list.
                        if (targetHomograph != null && targetHomograph.length() > 0
                                && targetHomograph.equals(homograph) && size > targetSize)
                            currentIndex = targetIndex;

                    } while ((targetHomograph != null && targetHomograph.length() > 0
                            && targetHomograph.equals(homograph) && size > targetSize) && currentIndex > 0);

            } catch (IOException x) {
                // On a read failure the hit is still inserted, at the position the walk had
                // reached. If the walk had not started, that is the end of the list.
                _LOG.error("error determining ranking for docId=" + docId +
                    "; using current calculated ranking", x);
            }

            docIdsByRank.add(currentIndex, docId);

            if (_LOG.isDebugEnabled()) 
                _LOG.debug("ranked docId=" + docId + "; original rank=" + (i + 1) +
                    "; new rank=" + (currentIndex + 1));

        }
        
        return docIdsByRank;
    }

    public void setSearchable(Searchable searchable) {
        _searchable = searchable;
    }

    public Searchable getSearchable() {
        return _searchable;
    }
    
    private Searchable _searchable = null;

    private static final Category _LOG = Category.getInstance(EbHitCollector.class);
}
