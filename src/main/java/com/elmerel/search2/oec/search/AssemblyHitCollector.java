/*
 * Narrows the superclass's hit list so that no binary and no assembly is represented twice. Each
 * doc id is loaded from the searchable set at construction, in the order the superclass returns
 * them. Its "binaryId" and "assemblyId" values are checked against those of documents already
 * kept, and it is kept only if neither matches. Kept documents stay in their original relative
 * order.
 */
package com.elmerel.search2.oec.search;

import com.elmerel.search2.lucene.core.search.BasicHitCollector;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.primitives.ArrayIntList;
import org.apache.commons.collections.primitives.IntList;
import org.apache.log4j.Category;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.Searchable;

/**
 * This subclass of core api made to post process results after they have accumulated. This one removes redundancy within
 * assemblies.
 */
public class AssemblyHitCollector extends BasicHitCollector {
    public AssemblyHitCollector(Searchable searchable) {
        setSearchable(searchable);
    }

    public IntList getDocIdsByScore() {
        IntList originalDocIds = super.getDocIdsByScore();
        IntList newDocIds = new ArrayIntList(originalDocIds.size());
        Searchable searchable = getSearchable();
        Set<String> binaryIds = new HashSet<String>();
        // Both sets are filled only from kept documents, so a dropped hit's ids do not block later
        // hits. For A(b1,a1), B(b1,a2), C(b2,a2), B is dropped for sharing b1, but C is still kept
        // because a2 was never recorded.
        Set<String> assemblyIds = new HashSet<String>();

        for (int i = 0; i < originalDocIds.size(); i++) {
            int docId = originalDocIds.get(i);
            try {
                Document doc = searchable.doc(docId);
                String binaryId = doc.get("binaryId");
                String assemblyId = doc.get("assemblyId");
                if (binaryIds.contains(binaryId) || assemblyIds.contains(assemblyId)) {
                    if (_LOG.isDebugEnabled()) _LOG.debug(new StringBuffer()
                        .append("discarding from search results { assembly id, binary id }: { ")
                        .append(assemblyId)
                        .append(", ")
                        .append(binaryId)
                        .append(" } as either this binary or this assembly is already represented.").toString());
                } else {
                    binaryIds.add(binaryId);
                    assemblyIds.add(assemblyId);
                    newDocIds.add(docId);
                }
            } catch (IOException x) {
                // An unreadable document is logged and omitted, and the loop carries on with the
                // next id.
                _LOG.error(new StringBuffer().append("Error retrieving document: ").append(docId).toString(), x);
            }}

        return newDocIds;
    }

    public void setSearchable(Searchable searchable) {
        _searchable = searchable;
    }


    public Searchable getSearchable() {
        return _searchable;
    }

    private Searchable _searchable = null;

    private static final Category _LOG = Category.getInstance(AssemblyHitCollector.class);
}
