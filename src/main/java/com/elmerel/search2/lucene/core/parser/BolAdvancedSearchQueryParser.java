/*
 * Turns an advanced-search descriptor into one Lucene BooleanQuery by passing each non-null
 * section (all terms, exact phrase, any terms, excluded terms, near terms) to the base-class
 * builders over the searchable fields of the descriptor's library. Required sections become
 * required clauses, excluded terms a prohibited clause and any-terms an optional one. The
 * configurator and analyzer must be set before parse is called.
 */
package com.elmerel.search2.lucene.core.parser;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.search2.core.QueryDescriptor;
import com.elmerel.search2.lucene.core.BolAdvancedSearchQueryDescriptor;
import com.elmerel.search2.lucene.core.SearchConfigurator;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

/**
 * This class is responsible for translating an advanced search
 * query descriptor into a properly configured Lucene query.
 *
 */
public class BolAdvancedSearchQueryParser extends BaseQueryParser
{
    public BolAdvancedSearchQueryParser()
    {
        super();
    }

    public BolAdvancedSearchQueryParser(SearchConfigurator config, Analyzer analyzer)
    {
        super(config, analyzer);
    }

    public boolean accept(ContentIdentifier cid)
    {
        return(cid instanceof BolAdvancedSearchQueryDescriptor);
    }

    public Query parse(QueryDescriptor qd) throws IOException
    {
        if (!accept(qd)) {
            throw new IllegalArgumentException("BolAdvancedSearchQueryDescriptor required; received: " + qd);
        }
        BolAdvancedSearchQueryDescriptor bqd = (BolAdvancedSearchQueryDescriptor)qd;
        // The configured fields are copied into an array, so every section is matched against the
        // same field list and boosts.
        SearchableField[] fields = (SearchableField[])(new ArrayList(getSearchConfigurator().getSearchableFields(qd.getLibrary())).toArray(new SearchableField[0]));
        BooleanQuery rootQ = new BooleanQuery();

        if (bqd.getAllTermsQuery() != null) {
            Query q = buildRequiredTermsQuery(bqd.getAllTermsQuery(), fields);
            // A null result means the text analyzed to no terms, and the section is skipped rather
            // than added as an empty clause.
            if (q != null) rootQ.add(q, true, false);
        }

        if (bqd.getExactPhraseQuery() != null) {
            Query q = buildPhraseQuery(bqd.getExactPhraseQuery(), fields);
            if (q != null) rootQ.add(q, true, false);
        }

        if (bqd.getAnyTermsQuery() != null) {
            Query q = buildTermsQuery(bqd.getAnyTermsQuery(), fields);
            if (q != null) rootQ.add(q, false, false);
        }

        if (bqd.getExcludeTermsQuery() != null) {
            Query q = buildTermsQuery(bqd.getExcludeTermsQuery(), fields);
            // The excluded terms are built as one optional any-of query and then prohibited as a
            // whole, so a document that matches any excluded term in any field is dropped.
            if (q != null) rootQ.add(q, false, true);
        }

        if (bqd.getNearTermsQuery() != null) {
            Query q = buildAdjacencyQuery(bqd.getNearTermsQuery(), fields);
            if (q != null) rootQ.add(q, true, false);
        }

        // If no section added a clause, for example when every section is null, parse returns null
        // instead of an empty BooleanQuery.
        rootQ = rootQ.getClauses().length > 0 ? rootQ : null;
        if (_LOG.isDebugEnabled()) _LOG.debug(qd + " yielded query: " + rootQ);

        return(rootQ);

    }

    private static final Category _LOG = Category.getInstance(BolAdvancedSearchQueryParser.class.getName());
}
