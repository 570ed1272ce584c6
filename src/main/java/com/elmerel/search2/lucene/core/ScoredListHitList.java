/*
 * Extends a window of hits with a parallel list of scores, one for each hit at the same local
 * index. The constructor refuses lists of different sizes, so a local index that is valid for one
 * list is valid for the other.
 */
package com.elmerel.search2.lucene.core;

import com.elmerel.search2.core.ListHitList;
import com.elmerel.search2.core.QueryDescriptor;

import java.util.List;

public class ScoredListHitList extends ListHitList
{
    public ScoredListHitList(List hits, List scores, QueryDescriptor qd,
            int windowOffset, int totalHitCount)
    {
        super(hits, qd, windowOffset, totalHitCount);

        // The size check runs after the superclass has taken the hits; for example, three hits
        // with two scores throws.
        if (hits.size() != scores.size())
        {
            throw new IllegalArgumentException(
                    "the count of hits and scores must be consistent");
        }
        _scores = scores;
    }

    /**
     * Each element of the scores list must be a Float, or the cast fails.
     */
    public float getLocalScore(int i)
    {
        return ((Float) _scores.get(i)).floatValue();
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer(getClass().getName());
        buffer.append("{ ");
        // Prints one pair for each local index and puts a separator before every pair but the
        // first.
        for (int i = 0; i < _scores.size(); i++)
        {
            buffer.append("(score=");
            buffer.append(getLocalScore(i));
            buffer.append(":hit=");
            buffer.append(getLocalHit(i));
            buffer.append(")");
            if (i < _scores.size() - 1)
            {
                buffer.append(", ");
            }
        }
        buffer.append(" }");
        return buffer.toString();
    }

    private List _scores;

    private static final long serialVersionUID = -5678909876345612340L;
}
