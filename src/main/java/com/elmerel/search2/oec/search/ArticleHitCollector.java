/*
 * Filters the superclass's hit list so that each article appears only once. It walks the doc ids
 * in the order the superclass returns them and loads each stored document from the searchable set
 * at construction. A document is kept only if its "articleId" value has not been seen earlier in
 * the walk, so the first hit per article wins and kept hits stay in their original relative order.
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

public class ArticleHitCollector extends BasicHitCollector {
    public ArticleHitCollector(Searchable searchable) {
        setSearchable(searchable);
    }

    public IntList getDocIdsByScore() {
        IntList originalDocIds = super.getDocIdsByScore();
        IntList newDocIds = new ArrayIntList(originalDocIds.size());
        Searchable searchable = getSearchable();
        // Holds the article ids seen so far. A document with no articleId field gives null, which
        // HashSet accepts, so only the first such document is kept.
        Set<String> articleIds = new HashSet<String>();

        for (int i = 0; i < originalDocIds.size(); i++) {
            int docId = originalDocIds.get(i);
            try {
                Document doc = searchable.doc(docId);
                String articleId = doc.get("articleId");
                String tocId = doc.get("tocId");
                if (articleIds.contains(articleId)) {
                    if (_LOG.isDebugEnabled()) _LOG.debug(new StringBuffer()
                        .append("discarding from search results { article id, toc id }: { ")
                        .append(articleId)
                        .append(", ")
                        .append(tocId)
                        .append(" } as this article is already represented.").toString());
                } else {
                    articleIds.add(articleId);
                    newDocIds.add(docId);
                }
            } catch (IOException x) {
                // A document that cannot be read is logged and left out of the result instead of
                // failing the whole list.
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

    private static final Category _LOG = Category.getInstance(ArticleHitCollector.class);
}
