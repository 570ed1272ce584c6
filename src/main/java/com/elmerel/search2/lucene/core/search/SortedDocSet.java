package com.elmerel.search2.lucene.core.search;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.primitives.ArrayIntList;
import org.apache.commons.collections.primitives.IntList;

/**
 * The documents a search hit, each once with its score; lists them best score first (equal scores
 * by ascending document id).
 */
public class SortedDocSet {

    private final Map _scores;

    /**
     * @param capacity the number of documents expected (the set grows beyond it).
     */
    public SortedDocSet(int capacity) {
        _scores = new HashMap(Math.max(capacity, 1) * 2);
    }

    /**
     * Adds a document; a document inserted again keeps its higher score.
     */
    public void insertDoc(int docId, float score) {
        Integer key = new Integer(docId);
        Float old = (Float) _scores.get(key);
        if (old == null || old.floatValue() < score) {
            _scores.put(key, new Float(score));
        }
    }

    /**
     * @return a new list of the document ids, highest score first.
     */
    public IntList getScoreOrderedDocList() {
        Integer[] ids = (Integer[]) _scores.keySet().toArray(new Integer[_scores.size()]);
        Arrays.sort(ids, new Comparator() {
            public int compare(Object a, Object b) {
                float sa = ((Float) _scores.get(a)).floatValue();
                float sb = ((Float) _scores.get(b)).floatValue();
                if (sa != sb) {
                    return sa > sb ? -1 : 1;
                }
                return ((Integer) a).compareTo((Integer) b);
            }
        });
        IntList list = new ArrayIntList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            list.add(ids[i].intValue());
        }
        return list;
    }

    /**
     * @return the document's score, or 0 for a document not in the set.
     */
    public float getScoreForDocId(int docId) {
        Float score = (Float) _scores.get(new Integer(docId));
        return score == null ? 0f : score.floatValue();
    }
}
