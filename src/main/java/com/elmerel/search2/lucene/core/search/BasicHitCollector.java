package com.elmerel.search2.lucene.core.search;

import org.apache.commons.collections.primitives.IntList;
import org.apache.lucene.search.HitCollector;

/**
 * Basic implementation of the HitCollector. Collects the id and score
 * of each hit into a {@link SortedDocSet}.
 *
 */
public class BasicHitCollector extends HitCollector {  
  /**
   * The id and score of the <code>Document</code> collected in this Collector.
   */
  private SortedDocSet _collected=null;
  
  /**
   * Default ctr.
   */
  public BasicHitCollector() {
    // Each collector gets its own set, and nothing ever clears it, so reusing one collector for a
    // second search mixes both searches' hits.
    _collected = new SortedDocSet(100);
  }

  /* (non-Javadoc)
   * @see org.apache.lucene.search.HitCollector#collect(int, float)
   */
  public void collect(int docid, float score) {
    // no filtering here; every hit is recorded with its lucene doc id and score
    _collected.insertDoc(docid,score);
  }

  /**
   * Gets an ordered list doc ids. This is order by the document's <code>score</code>
   * after the ids have been collected. However, what, really, is returned is 
   * docIds. If you want to obtain the score associated with a particular document
   * id you call {@link #getScoreForDocId(int)}.
   * @return an instance of {@link IntList}.
   */
  public IntList getDocIdsByScore() {
    // Call this only after the search has finished, because collect can still add ids until then.
    return _collected.getScoreOrderedDocList();
  }

  /**
   * Gets the score for a document, as identified by the document id.
   * @param docId the doc id
   * @return the score associated with the doc id.
   */
   public float getScoreForDocId(int docId) {
     // Pass only ids returned by getDocIdsByScore; SortedDocSet decides what happens for any other
     // id.
     return _collected.getScoreForDocId(docId);
   }
}
